/*
 * Mutable body holding a fade-out duration and a fade-out volume. Both are primitives and read as
 * 0 when never set.
 */
package com.kakao.i.message;

public final class FadeOutBody extends DefaultBody {
    private long fadeOutDuration;
    private int fadeOutVolume;

    public final long getFadeOutDuration() {
        return this.fadeOutDuration;
    }

    public final int getFadeOutVolume() {
        return this.fadeOutVolume;
    }

    public final void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    public final void setFadeOutVolume(int fadeOutVolume) {
        this.fadeOutVolume = fadeOutVolume;
    }
}
