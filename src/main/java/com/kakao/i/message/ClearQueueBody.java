/*
 * Body carrying one clearBehavior string, whose getter is annotated @Required.
 */
package com.kakao.i.message;

import com.kakao.i.util.Required;

public final class ClearQueueBody extends DefaultBody {
    private String clearBehavior;

    @Required
    public final String getClearBehavior() {
        return clearBehavior;
    }

    public final void setClearBehavior(String clearBehavior) {
        this.clearBehavior = clearBehavior;
    }
}
