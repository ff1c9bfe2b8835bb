/*
 * Gson response model listing term types under "contents". Each TermType carries an id, header,
 * title, a required term_type string and its Terms.Term entries, with every other field nullable.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServiceTermTypes(@SerializedName("contents") var termTypes: List<TermType>? = null) :
    ApiResult() {
    @Keep
    data class TermType(
        @SerializedName("id") var id: Long? = null,
        @SerializedName("header") var header: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("term_type") var termType: String,
        @SerializedName("terms") var terms: List<Terms.Term>? = null
    )
}
