/*
 * Body carrying one token string, whose getter is annotated @Required.
 */
package com.kakao.i.message;

import com.kakao.i.util.Required;

public final class DeleteAlarmBody extends DefaultBody {
    private String token;

    @Required
    public final String getToken() {
        return token;
    }

    public final void setToken(String fieldValue) {
        token = fieldValue;
    }
}
