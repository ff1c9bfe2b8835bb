/*
 * Lists plugin services with an interval value; JSON contents maps to pluginServices, which starts
 * as an empty list.
 */
package com.kakao.i.connect.api.appserver.response

import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

class PluginServiceList : ApiResult() {
    @SerializedName("interval")
    var interval: Int = 0

    @SerializedName("contents")
    var pluginServices: List<PluginService> = emptyList()
}
