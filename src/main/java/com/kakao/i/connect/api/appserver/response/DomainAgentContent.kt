/*
 * Gson-mapped domain agent content item with bot, format, label and name identifiers plus data,
 * title, source and keyword strings. Gson fills it through its no-arg constructor, so absent keys
 * leave the nullable fields null and the other String fields empty.
 */
package com.kakao.i.connect.api.appserver.response

import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

class DomainAgentContent : ApiResult() {
    @SerializedName("bot_id")
    var botId: String? = null
    @SerializedName("format")
    var format: String? = null
    @SerializedName("items")
    var items: String? = null
    @SerializedName("label")
    var label: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("data")
    var data: String = ""

    @SerializedName("kakao_service_name")
    var kakaoServiceName: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("source")
    var source: String = ""

    @SerializedName("engaged_keyword")
    var engagedKeyword: String = ""
}
