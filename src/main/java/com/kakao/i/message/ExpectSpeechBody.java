/*
 * Mutable body that holds an activator, an inflow string, and two long values, timeout and
 * waitTime. The two longs are primitives, so they read as 0 until set. The code gives no unit for
 * either.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

@Keep
public final class ExpectSpeechBody extends DefaultBody {
    private ActivatorBody activator;
    private String inflow;
    private long timeout;
    private long waitTime;

    public final ActivatorBody getActivator() {
        return activator;
    }

    public final String getInflow() {
        return inflow;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final long getWaitTime() {
        return waitTime;
    }

    public final void setActivator(ActivatorBody activatorBody) {
        activator = activatorBody;
    }

    public final void setInflow(String inflow) {
        this.inflow = inflow;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
