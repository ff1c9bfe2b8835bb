package com.kakao.i.mediasession;

/** @suppress */
public final class MediaNotificationManagerKt {
    private static final String CHANNEL_ID = "com.kakao.i.media.MUSIC_CHANNEL_ID";
    private static final int NOTIFICATION_ID = 412;
    private static final int REQUEST_CODE = 100;
}
