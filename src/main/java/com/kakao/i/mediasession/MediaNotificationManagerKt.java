/*
 * Holds package-private constants for the media notification: its channel ID, notification ID and
 * request code.
 */
package com.kakao.i.mediasession;

/** @suppress */
public final class MediaNotificationManagerKt {
    static final String CHANNEL_ID = "com.kakao.i.media.MUSIC_CHANNEL_ID";
    static final int NOTIFICATION_ID = 412;
    static final int REQUEST_CODE = 100;
}
