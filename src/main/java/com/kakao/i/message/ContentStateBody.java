/*
 * Plain holder of content state: a controllable string array, state and token strings, and five
 * longs (createdAt, cumulativeOffset, offset, stateUpdatedAt, ttl). Every accessor reads or writes
 * its field directly with no checks, and unset longs stay 0.
 */
package com.kakao.i.message;

public final class ContentStateBody extends DefaultBody {
    private String[] controllable;
    private long createdAt;
    private long cumulativeOffset;
    private long offset;
    private String state;
    private long stateUpdatedAt;
    private String token;
    private long ttl;

    /**
     * Returns the stored array itself, so changing its elements changes this body.
     */
    public final String[] getControllable() {
        return controllable;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final long getCumulativeOffset() {
        return cumulativeOffset;
    }

    public final long getOffset() {
        return offset;
    }

    public final String getState() {
        return state;
    }

    public final long getStateUpdatedAt() {
        return stateUpdatedAt;
    }

    public final String getToken() {
        return token;
    }

    public final long getTtl() {
        return ttl;
    }

    /**
     * Keeps the caller's array reference, so the caller's later edits show through here.
     */
    public final void setControllable(String[] fieldValue) {
        controllable = fieldValue;
    }

    public final void setCreatedAt(long fieldValue) {
        createdAt = fieldValue;
    }

    public final void setCumulativeOffset(long fieldValue) {
        cumulativeOffset = fieldValue;
    }

    public final void setOffset(long fieldValue) {
        offset = fieldValue;
    }

    public final void setState(String fieldValue) {
        state = fieldValue;
    }

    public final void setStateUpdatedAt(long fieldValue) {
        stateUpdatedAt = fieldValue;
    }

    public final void setToken(String fieldValue) {
        token = fieldValue;
    }

    public final void setTtl(long fieldValue) {
        ttl = fieldValue;
    }
}
