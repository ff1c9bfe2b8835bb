/*
 * Gson request body for updating a device profile, using snake_case JSON keys such as
 * timezone_code and wu_sensitivity. Every field starts as null and is set through its setter, so a
 * caller fills in only what it wants to change. @Keep keeps the fields and their annotations
 * through shrinking so that reflection still finds them.
 */
package com.kakao.i.appserver.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class DeviceProfileBody {
    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "timezone_code")
    private String timeZoneCode;

    /**
     * The numeric fields are boxed Integers rather than ints so that each can stay null. Gson with
     * default settings leaves null fields out of the JSON, so an unset field is not sent as 0.
     */
    @SerializedName(value = "tone_type_id")
    private Integer toneTypeId;

    @SerializedName(value = "voice_type_id")
    private Integer voiceTypeId;

    @SerializedName(value = "wu_sensitivity")
    private Integer wuSensitivity;

    /**
     * Sent under the key wuw, a plain String with no check on its content.
     */
    @SerializedName(value = "wuw")
    private String wuw;

    public final String getName() {
        return name;
    }

    public final String getTimeZoneCode() {
        return timeZoneCode;
    }

    public final Integer getToneTypeId() {
        return toneTypeId;
    }

    public final Integer getVoiceTypeId() {
        return voiceTypeId;
    }

    public final Integer getWuSensitivity() {
        return wuSensitivity;
    }

    public final String getWuw() {
        return wuw;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTimeZoneCode(String timeZoneCode) {
        this.timeZoneCode = timeZoneCode;
    }

    public final void setToneTypeId(Integer toneTypeId) {
        this.toneTypeId = toneTypeId;
    }

    public final void setVoiceTypeId(Integer voiceTypeId) {
        this.voiceTypeId = voiceTypeId;
    }

    public final void setWuSensitivity(Integer wuSensitivity) {
        this.wuSensitivity = wuSensitivity;
    }

    public final void setWuw(String wuw) {
        this.wuw = wuw;
    }
}
