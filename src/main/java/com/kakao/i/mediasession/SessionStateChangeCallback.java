package com.kakao.i.mediasession;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.Keep;

/**
 * 세션 상태를 관찰하기 위한 콜백
 */
@Keep
public interface SessionStateChangeCallback {

    /**
     * MediaSession 생성시 콜백 입니다
     */
    void onSessionCreated(MediaSessionCompat mediaSession, MediaMetadataCompat mediaMetadata, boolean isPlaying);

    /**
     * Metadata 가 변경되었을 때 콜되는 콜백
     *
     * @param mediaMetadata 변경된 Metadata
     */
    void onMetadataChanged(MediaMetadataCompat mediaMetadata, boolean isPlaying);

    /**
     * Session 이 종료되었을때 콜되는 콜백
     */
    void onSessionFinished();

}
