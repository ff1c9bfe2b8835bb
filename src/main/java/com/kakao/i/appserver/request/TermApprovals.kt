package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

@Keep
class TermApprovals(
    @JvmField
    @field:c_2("type")
    var type: String?,
    @JvmField
    @field:c_2("approvals")
    var approvals: Array<Approval>?,
    @JvmField
    @field:c_2("guardian_token")
    var guardianToken: String? = null
) {
    /**
     * The no-argument constructor leaves type, approvals and guardianToken all null.
     */
    constructor() : this(null, null)

    class Approval(
        @field:c_2("term_id") var termId: Int,
        @field:c_2("approval") var approval: Boolean
    )
}
