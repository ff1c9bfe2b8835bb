/*
 * Holds a single long idle value, which reads as 0 when never set.
 */
package com.kakao.i.message;

public final class ResetIdleBody extends DefaultBody {
    private long idle;

    public final long getIdle() {
        return idle;
    }

    public final void setIdle(long idle) {
        this.idle = idle;
    }
}
