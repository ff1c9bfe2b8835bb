/*
 * Gson result wrapping domain agent contents with an interval; missing keys leave interval at 0
 * and an empty list.
 */
package com.kakao.i.connect.api.appserver.response

import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

class DomainAgentContentList : ApiResult() {
    @SerializedName("interval")
    var interval: Int = 0
    @SerializedName("contents")
    var domainAgentContents: List<DomainAgentContent> = emptyList()
}
