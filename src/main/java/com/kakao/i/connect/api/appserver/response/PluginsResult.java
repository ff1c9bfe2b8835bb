/*
 * Holds the plugin summaries from the "contents" array as SimplePlugin objects; the array is
 * returned as stored and is null when absent.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class PluginsResult extends ApiResult {
    @SerializedName("contents")
    private SimplePlugin[] plugins;

    public final SimplePlugin[] getPlugins() {
        return plugins;
    }

    public final void setPlugins(SimplePlugin[] plugins) {
        this.plugins = plugins;
    }
}
