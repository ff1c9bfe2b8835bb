/*
 * Mutable record of a state string with a token, a cacheKey and three long values: createdAt,
 * stateUpdatedAt and ttl. The longs read 0 and the strings null until set, and no setter relates
 * them, so stateUpdatedAt may precede createdAt and ttl may be negative. Not final, so subclasses
 * can extend it.
 */
package com.kakao.i.message;

public class SpeakStateBody extends DefaultBody {
    private String cacheKey;
    private long createdAt;
    private String state;
    private long stateUpdatedAt;
    private String token;
    private long ttl;

    public final String getCacheKey() {
        return this.cacheKey;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final String getState() {
        return this.state;
    }

    public final long getStateUpdatedAt() {
        return this.stateUpdatedAt;
    }

    public final String getToken() {
        return this.token;
    }

    public final long getTtl() {
        return this.ttl;
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setStateUpdatedAt(long stateUpdatedAt) {
        this.stateUpdatedAt = stateUpdatedAt;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setTtl(long ttl) {
        this.ttl = ttl;
    }
}
