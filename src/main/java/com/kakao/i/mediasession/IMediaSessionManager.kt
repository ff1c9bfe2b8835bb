/*
 * Declares what a media session manager exposes: its compat media session, state-change callback
 * registration, finishing the session, and an optional notification provider.
 */
package com.kakao.i.mediasession

import android.support.v4.media.session.MediaSessionCompat

import androidx.annotation.Keep

@Keep
interface IMediaSessionManager {

    /**
     * MediaSession 을 반환합니다.
     *
     * @return MediaSessionCompat 객체
     */
    val mediaSession: MediaSessionCompat?

    /**
     * {@link SessionStateChangeCallback}을 추가합니다.
     */
    fun addSessionStateChangeCallback(callback: SessionStateChangeCallback)

    /**
     * {@link SessionStateChangeCallback}을 제거합니다.
     */
    fun removeSessionStateChangeCallback(callback: SessionStateChangeCallback)
    fun finishSession()

    /**
     * Nullable, so callers must handle a manager that supplies no notification provider.
     */
    val notificationProvider: MediaNotificationProvider?
}
