/*
 * Carries a term-approval request with a type, an array of per-term approvals and an optional
 * guardian token.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TermApprovals(
    @JvmField
    @field:SerializedName("type")
    var type: String?,
    @JvmField
    @field:SerializedName("approvals")
    var approvals: Array<Approval>?,
    @JvmField
    @field:SerializedName("guardian_token")
    var guardianToken: String? = null
) {
    /**
     * Leaves every field null, giving an empty instance to fill in through the public fields.
     */
    constructor() : this(null, null)

    class Approval(
        @field:SerializedName("term_id") var termId: Int,
        @field:SerializedName("approval") var approval: Boolean
    )
}
