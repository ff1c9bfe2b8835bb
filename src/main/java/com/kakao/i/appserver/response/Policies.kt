/*
 * Gson-mapped list of policy entries, where each entry carries an id, a name, a title and a
 * version, plus optional required, target and format fields.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Policies(
    @SerializedName("contents")
    var policies: List<Policy> = emptyList()
) : ApiResult() {
    @Keep
    data class Policy(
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
        var updatedAt: Long = 0
    )
}
