/*
 * Maps each playback control to a drawable resource, and subclasses override single methods to
 * swap individual icons.
 */
package com.kakao.i.mediasession;

import androidx.annotation.Keep;

import com.kakao.i.R;

@Keep
public abstract class MediaNotificationPlaybackIcon {
    /**
     * Returns the same drawable as pauseIconResId, so overriding one leaves the other unchanged.
     */
    public int stopIconResId() { return R.drawable.kakaoi_sdk_media_ic_noti_pause;}
    public int pauseIconResId() { return R.drawable.kakaoi_sdk_media_ic_noti_pause;}
    public int playIconResId() { return R.drawable.kakaoi_sdk_media_ic_noti_play;}
    public int prevIconResId() { return R.drawable.kakaoi_sdk_media_ic_noti_prev;}
    public int nextIconResId() { return R.drawable.kakaoi_sdk_media_ic_noti_next;}
    public int closeIconResId() { return R.drawable.kakaoi_sdk_media_ic_noti_close;}
}
