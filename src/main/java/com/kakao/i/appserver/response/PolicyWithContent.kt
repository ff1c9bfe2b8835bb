/*
 * Single policy response with the same fields as Policies.Policy plus a body, extending ApiResult
 * so it also carries the inherited code.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class PolicyWithContent(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("required")
    var required: Boolean? = null,
    @SerializedName("version")
    var version: Int = 0,
    @SerializedName("target")
    var target: Int? = null,
    @SerializedName("format")
    var format: String? = null,
    @SerializedName("updated_at")
    var updatedAt: Long = 0,
    @SerializedName("body")
    var body: String? = null
) : ApiResult()
