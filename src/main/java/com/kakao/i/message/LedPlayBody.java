/*
 * Adds an action and a stream to the LedBody fields. Only getAction carries the Required
 * annotation.
 */
package com.kakao.i.message;

import com.kakao.i.util.Required;

public final class LedPlayBody extends LedBody {
    private String action;
    private String stream;

    @Required
    public final String getAction() {
        return action;
    }

    public final String getStream() {
        return stream;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setStream(String stream) {
        this.stream = stream;
    }
}
