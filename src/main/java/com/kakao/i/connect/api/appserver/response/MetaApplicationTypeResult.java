/*
 * Holds a name and a display name for an application type as returned in a response; both are
 * plain strings, null when their keys are absent, and neither is checked when set.
 */
package com.kakao.i.connect.api.appserver.response;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

public final class MetaApplicationTypeResult extends ApiResult {
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("name")
    private String name;

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
