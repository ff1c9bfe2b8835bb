/*
 * Wraps a list of SimplePlugin entries, or entries of its subclasses, read from "contents".
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class PluginServices extends ApiResult {
    @SerializedName("contents")
    private List<? extends SimplePlugin> contents;

    /**
     * An unchecked cast presents the wildcard list as List<SimplePlugin>; the same list object is
     * returned, not a copy.
     */
    public final List<SimplePlugin> getContents() {
        return (List<SimplePlugin>) this.contents;
    }

    public final void setContents(List<? extends SimplePlugin> contents) {
        this.contents = contents;
    }
}
