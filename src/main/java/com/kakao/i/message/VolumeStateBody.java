/*
 * Snapshot of volume, preferredVolume, minVolume, maxVolume and a muted flag, each set on its own.
 * No setter checks that volume or preferredVolume fall between minVolume and maxVolume, or that
 * minVolume stays below maxVolume, so readers cannot rely on that range; unset ints read 0 and
 * muted reads false.
 */
package com.kakao.i.message;

public final class VolumeStateBody extends DefaultBody {
    private int maxVolume;
    private int minVolume;
    private boolean muted;
    private int preferredVolume;
    private int volume;

    public final int getMaxVolume() {
        return this.maxVolume;
    }

    public final int getMinVolume() {
        return this.minVolume;
    }

    public final boolean getMuted() {
        return this.muted;
    }

    public final int getPreferredVolume() {
        return this.preferredVolume;
    }

    public final int getVolume() {
        return this.volume;
    }

    public final void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public final void setMinVolume(int minVolume) {
        this.minVolume = minVolume;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final void setPreferredVolume(int preferredVolume) {
        this.preferredVolume = preferredVolume;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }
}
