/*
 * Holds one int volume, unchecked for range and 0 until set; not final.
 */
package com.kakao.i.message;

public class SetVolumeBody extends DefaultBody {
    private int volume;

    public final int getVolume() {
        return this.volume;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }
}
