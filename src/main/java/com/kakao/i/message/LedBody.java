/*
 * Base LED body with code, token, createdAt and ttl. createdAt and ttl are boxed Longs, so they
 * stay null until set instead of 0. The class is not final, which lets LedPlayBody extend it and
 * LedStateBody hold arrays of it.
 */
package com.kakao.i.message;

public class LedBody extends DefaultBody {
    private String code;
    private Long createdAt;
    private String token;
    private Long ttl;

    public final String getCode() {
        return code;
    }

    public final Long getCreatedAt() {
        return createdAt;
    }

    public final String getToken() {
        return token;
    }

    public final Long getTtl() {
        return ttl;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setTtl(Long ttl) {
        this.ttl = ttl;
    }
}
