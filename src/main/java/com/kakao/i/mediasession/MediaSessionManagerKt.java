/*
 * Shared string constants for media session handling: intent action names and upper-case control
 * names.
 */
package com.kakao.i.mediasession;

/** @suppress */
public final class MediaSessionManagerKt {

    public static final String ACTION_PLAY = "com.kakao.i.media.play";
    public static final String ACTION_STOP = "com.kakao.i.media.stop";
    public static final String ACTION_PAUSE = "com.kakao.i.media.pause";
    public static final String ACTION_PREV = "com.kakao.i.media.prev";
    public static final String ACTION_NEXT = "com.kakao.i.media.next";
    public static final String ACTION_FINISH = "com.kakao.i.media.finish";
    /**
     * This action uses a different prefix from the other ACTION_ values, so matching on the shared
     * "com.kakao.i.media." prefix would not include it.
     */
    public static final String ACTION_FINISH_MEDIA_SESSION = "com.kakao.i.connect.FINISH_MEDIA_SESSION";

    /**
     * RESUME and SEEK have no matching ACTION_ constant; STOP, PLAY, PAUSE, PREV and NEXT each do.
     */
    public static final String KAKAOI_CONTROL_NAME_STOP = "STOP";
    public static final String KAKAOI_CONTROL_NAME_PLAY = "PLAY";
    public static final String KAKAOI_CONTROL_NAME_PAUSE = "PAUSE";
    public static final String KAKAOI_CONTROL_NAME_RESUME = "RESUME";
    public static final String KAKAOI_CONTROL_NAME_PREV = "PREV";
    public static final String KAKAOI_CONTROL_NAME_NEXT = "NEXT";
    public static final String KAKAOI_CONTROL_NAME_SEEK = "SEEK";
}
