package com.kakao.i.mediasession;

import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.Keep;

@Keep
public interface IMediaSessionManager {

    /**
     * MediaSession 을 반환합니다.
     *
     * @return MediaSessionCompat 객체
     */
    MediaSessionCompat getMediaSession();

    /**
     * {@link SessionStateChangeCallback}을 추가합니다.
     */
    void addSessionStateChangeCallback(SessionStateChangeCallback callback);

    /**
     * {@link SessionStateChangeCallback}을 제거합니다.
     */
    void removeSessionStateChangeCallback(SessionStateChangeCallback callback);
    void finishSession();

    /**
     * May return null; NotificationService then shows no notification.
     */
    MediaNotificationProvider getNotificationProvider();
}
