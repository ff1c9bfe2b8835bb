/*
 * Carries only a token string, which is null until setToken is called.
 */
package com.kakao.i.message;

public final class UnsubscribeIdleBody extends DefaultBody {
    private String token;

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
