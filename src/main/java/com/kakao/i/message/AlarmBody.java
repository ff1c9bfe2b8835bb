/*
 * Holds one alarm as a mutable bean of six values, each read and written through a final getter
 * and setter, and toString prints all six.
 */
package com.kakao.i.message;

/**
 * 알람 정보. time is an ISO date-time text; expire and playTimeout are milliseconds, where 0 or
 * less means the player's default.
 */
public class AlarmBody extends DefaultBody {
    private String token;
    private String type;
    private String time;
    private String action;
    private long expire;
    private long playTimeout;

    /**
     * The token and the other text fields stay null until set, because nothing here gives them a
     * starting value.
     */
    public final String getToken() {
        return token;
    }

    public final void setToken(String fieldValue) {
        token = fieldValue;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String fieldValue) {
        type = fieldValue;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String fieldValue) {
        time = fieldValue;
    }

    public final String getAction() {
        return action;
    }

    public final void setAction(String fieldValue) {
        action = fieldValue;
    }

    public final long getExpire() {
        return expire;
    }

    public final void setExpire(long fieldValue) {
        expire = fieldValue;
    }

    /**
     * Returns the stored number as is; the case of 0 or less is left to whoever reads it.
     */
    public final long getPlayTimeout() {
        return playTimeout;
    }

    public final void setPlayTimeout(long fieldValue) {
        playTimeout = fieldValue;
    }

    @Override
    public String toString() {
        // Every field is printed, and a null text field shows as 'null' inside its quotes, so a
        // missing token reads token='null' rather than an empty value.
        return "AlarmBody{token='" + token + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", action='" + action + '\'' +
                ", expire=" + expire +
                ", playTimeout=" + playTimeout +
                '}';
    }
}
