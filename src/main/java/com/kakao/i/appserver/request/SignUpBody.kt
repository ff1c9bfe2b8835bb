package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

@Keep
class SignUpBody(
    @JvmField
    @field:c_2("access_token")
    var accessToken: String? = null,
    @JvmField
    @field:c_2("approvals")
    var approvedTerms: MutableList<ApprovedTerm>? = null,
    @JvmField
    @field:c_2("offer_approvals")
    var approvedOffers: MutableList<ApprovedOffer>? = null,
    @JvmField
    @field:c_2("guardian_token")
    var guardianToken: String? = null
) {
    @Keep
    class ApprovedTerm(
        @field:c_2("term_id")
        var term_id: Int,
        @field:c_2("approval")
        var approval: Boolean
    )

    @Keep
    class ApprovedOffer(
        @field:c_2("offer_id")
        var offer_id: Int,
        @field:c_2("approval")
        var approval: Boolean
    )
}
