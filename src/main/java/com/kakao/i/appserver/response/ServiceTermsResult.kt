/*
 * Describes the JSON body of a service-terms response for Gson: a meta block with a title, a term
 * type and optional nested data, plus a list of terms. Each nested class mirrors a nested JSON
 * object, and SerializedName ties each field to its snake_case key.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking tools from renaming or removing these classes, so Gson's reflection still
 * matches fields to keys.
 */
@Keep
data class ServiceTermsResult(
    @SerializedName("meta")
    var meta: Meta? = null,
    @SerializedName("terms")
    var terms: List<Terms.Term>? = null
) : ApiResult() {

    @Keep
    data class Message(
        @SerializedName("incompleted")
        var incompleted: String,
        @SerializedName("completed")
        var completed: String
    )

    @Keep
    data class Meta(
        @SerializedName("title")
        var title: String,
        @SerializedName("term_type")
        var termType: String,
        @SerializedName("data")
        var data: Data? = null
    )

    @Keep
    data class Detail(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("url")
        var url: String? = null
    )

    @Keep
    data class Data(
        @SerializedName("message")
        var message: Message? = null,
        @SerializedName("detail")
        var detail: Detail? = null,
        @SerializedName("disapproval_warning")
        var disapprovalWarning: String? = null
    )
}
