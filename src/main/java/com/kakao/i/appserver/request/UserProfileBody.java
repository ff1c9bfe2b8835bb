/*
 * Gson request body with name, timezone_code and wuw keys; all start null, and with Gson's default
 * settings null fields are left out of the JSON.
 */
package com.kakao.i.appserver.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class UserProfileBody {
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "timezone_code")
    private String timeZoneCode;
    @SerializedName(value = "wuw")
    private String wuw;

    public final String getName() {
        return name;
    }

    public final String getTimeZoneCode() {
        return timeZoneCode;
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

    public final void setWuw(String wuw) {
        this.wuw = wuw;
    }
}
