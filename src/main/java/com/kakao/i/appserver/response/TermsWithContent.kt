package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * One term with its document: a link when format is "url", else inline HTML in body.
 */
data class TermsWithContent(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("required")
    var required: Boolean? = null,
    @SerializedName("version")
    var version: Int = 0,
    @SerializedName("format")
    var format: String? = null,
    @SerializedName("updated_at")
    var updatedAt: Long = 0,
    @SerializedName("body")
    var body: String? = null
) : ApiResult()
