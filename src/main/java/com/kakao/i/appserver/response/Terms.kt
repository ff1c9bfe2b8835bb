package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The terms a user is asked to approve; each term's id goes back in the approvals.
 */
@Keep
data class Terms(
    @SerializedName("contents")
    var terms: List<Term> = emptyList()
) : ApiResult() {

    /**
     * Format "none" means the term has no document to show; "url" means its body is a link.
     */
    @Keep
    data class Term(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("title")
        var title: String = "",
        @SerializedName("required")
        var required: Boolean = false,
        @SerializedName("approval")
        var approval: Boolean = false,
        @SerializedName("version")
        var version: Int = 0,
        @SerializedName("format")
        var format: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("updated_at")
        var updatedAt: Long = 0,
        @SerializedName("data")
        var data: ServiceTermsResult.Data? = null
    )
}
