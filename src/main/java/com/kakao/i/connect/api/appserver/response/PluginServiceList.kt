package com.kakao.i.connect.api.appserver.response

import com.kakao.i.appserver.response.ApiResult
import y9.c_2

class PluginServiceList : ApiResult() {
    @c_2("interval")
    var interval: Int = 0

    /**
     * Defaults to an empty list rather than null, so callers can iterate it directly.
     */
    @c_2("contents")
    var pluginServices: List<PluginService> = emptyList()
}
