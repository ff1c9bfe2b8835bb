/*
 * Metadata whose Gson keys equal the field names. requestTime and sequence can only be set from
 * outside; they have no getters.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

import com.kakao.i.util.DateFormatUtilsKt;

import com.google.gson.annotations.SerializedName;

@Keep
public class MetaInfo {
    @SerializedName("botId")
    private String botId;
    @SerializedName("botName")
    private String botName;
    @SerializedName("intentId")
    private String intentId;
    @SerializedName("intentName")
    private String intentName;
    @SerializedName("requestTime")
    private String requestTime;
    @SerializedName("retryCount")
    private Integer retryCount;
    @SerializedName("sequence")
    private Long sequence;
    @SerializedName("topic")
    private String topic;

    public final String getBotId() {
        return botId;
    }

    public final String getBotName() {
        return botName;
    }

    public final String getIntentId() {
        return intentId;
    }

    public final String getIntentName() {
        return intentName;
    }

    public final Integer getRetryCount() {
        return retryCount;
    }

    public final String getTopic() {
        return topic;
    }

    /**
     * Stores the time as text, not as a number. The milliseconds are formatted by the RFC 3339
     * formatter from DateFormatUtilsKt, and that string is what gets serialized.
     */
    public final void setRequestTime(long timeMillis) {
        requestTime = DateFormatUtilsKt.getRFC3339().format(Long.valueOf(timeMillis));
    }

    /**
     * The int overload boxes the count, so it can never produce null. The Integer overload below
     * can reset retryCount to null.
     */
    public final void setRetryCount(int count) {
        retryCount = Integer.valueOf(count);
    }

    public final void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * sequence is a boxed Long that stays null, and so out of the body, until this is called.
     */
    public final void setSequence(long sequence) {
        this.sequence = Long.valueOf(sequence);
    }
}
