/*
 * Supplies what a media notification shows: subclasses must give a small icon resource and fetch
 * bitmaps by URL, while the close button and playback icons have defaults.
 */
package com.kakao.i.mediasession;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.io.IOException;

@Keep
public abstract class MediaNotificationImageProvider {

    public abstract int getNotificationSmallIconResId();

    public boolean getVisibleCloseButton() {
        return false;
    }

    public abstract Bitmap fetchImage(String url) throws IOException;

    /**
     * Builds a new anonymous subclass on every call, so the stock drawables apply unless
     * overridden.
     */
    public MediaNotificationPlaybackIcon getMediaNotificationPlaybackIcon() { return new MediaNotificationPlaybackIcon() {};}
}
