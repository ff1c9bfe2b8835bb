package com.kakao.i.appserver.response

import androidx.annotation.Keep
import y9.c_2

/**
 * All fields default to null, so a no-argument instance can be built; list items reuse Terms.Term
 * rather than a type nested here.
 */
@Keep
data class ServiceTermsResult(
    @c_2("meta")
    var meta: Meta? = null,
    @c_2("terms")
    var terms: List<Terms.Term>? = null
) : ApiResult() {

    @Keep
    data class Message(
        @c_2("incompleted")
        var incompleted: String,
        @c_2("completed")
        var completed: String
    )

    /**
     * Unlike the other nested types, title and termType have no default and must be supplied.
     */
    @Keep
    data class Meta(
        @c_2("title")
        var title: String,
        @c_2("term_type")
        var termType: String,
        @c_2("data")
        var data: Data? = null
    )

    @Keep
    data class Detail(
        @c_2("title")
        var title: String? = null,
        @c_2("url")
        var url: String? = null
    )

    @Keep
    data class Data(
        @c_2("message")
        var message: Message? = null,
        @c_2("detail")
        var detail: Detail? = null,
        @c_2("disapproval_warning")
        var disapprovalWarning: String? = null
    )
}
