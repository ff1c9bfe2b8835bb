/*
 * Pair of message and type strings, with both getters marked Required. Events uses it as the error
 * value in failure and exception events.
 */
package com.kakao.i.message;

import com.kakao.i.util.Required;

public final class MessageBody extends DefaultBody {
    private String message;
    private String type;

    @Required
    public final String getMessage() {
        return message;
    }

    @Required
    public final String getType() {
        return type;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
