/*
 * Holds one mute flag; a body never given one reads false.
 */
package com.kakao.i.message;

public final class SetMuteBody extends DefaultBody {
    private boolean mute;

    public final boolean getMute() {
        return this.mute;
    }

    public final void setMute(boolean mute) {
        this.mute = mute;
    }
}
