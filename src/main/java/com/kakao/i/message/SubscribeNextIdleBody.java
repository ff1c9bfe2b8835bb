/*
 * Holds a subscription request: an IdleType, a token, a long interval and two nullable Long
 * values, suspendPlayMs and ttl. The Long fields stay null until set, which lets a reader tell
 * unset from zero; interval cannot, reading 0 when unset. IdleType ties each constant to a fixed
 * int priority.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

public final class SubscribeNextIdleBody extends DefaultBody {
    private IdleType idleType;
    private long interval;
    private Long suspendPlayMs;
    private String token;
    private Long ttl;

    @Keep
    public enum IdleType {
        DIALOG_PLAY(1),
        DIALOG(2);

        /**
         * Built once from values(), so getEntries returns one shared list rather than the fresh
         * array each values() call makes.
         */
        private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        /**
         * Set per constant, DIALOG_PLAY 1 and DIALOG 2, and independent of ordinal, which is 0 and
         * 1.
         */
        private final int priority;

        private IdleType(int priority) {
            this.priority = priority;
        }

        public static kotlin.enums.EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getPriority() {
            return this.priority;
        }
    }

    public final IdleType getIdleType() {
        return this.idleType;
    }

    public final long getInterval() {
        return this.interval;
    }

    public final Long getSuspendPlayMs() {
        return this.suspendPlayMs;
    }

    public final String getToken() {
        return this.token;
    }

    public final Long getTtl() {
        return this.ttl;
    }

    public final void setIdleType(IdleType idleType) {
        this.idleType = idleType;
    }

    public final void setInterval(long interval) {
        this.interval = interval;
    }

    public final void setSuspendPlayMs(Long suspendPlayMs) {
        this.suspendPlayMs = suspendPlayMs;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setTtl(Long ttl) {
        this.ttl = ttl;
    }
}
