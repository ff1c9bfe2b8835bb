/*
 * Wraps the JSON array under contents as DomainContentsInfo entries; a missing key leaves the list
 * null.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class DomainAgentWrapper extends ApiResult {


    @SerializedName("contents")
    private List<DomainContentsInfo> contents;

    public final List<DomainContentsInfo> getContents() {
        return this.contents;
    }

    public final void setContents(List<DomainContentsInfo> list) {
        this.contents = list;
    }
}
