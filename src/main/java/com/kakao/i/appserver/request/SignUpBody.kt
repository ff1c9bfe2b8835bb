/*
 * Carries a sign-up request with an access token, term and offer approvals and a guardian token.
 * All are nullable and mutable so they can be filled in after construction, and @JvmField exposes
 * them to Java as plain fields.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SignUpBody(
    @JvmField
    @field:SerializedName("access_token")
    var accessToken: String? = null,
    @JvmField
    @field:SerializedName("approvals")
    var approvedTerms: MutableList<ApprovedTerm>? = null,
    @JvmField
    @field:SerializedName("offer_approvals")
    var approvedOffers: MutableList<ApprovedOffer>? = null,
    @JvmField
    @field:SerializedName("guardian_token")
    var guardianToken: String? = null
) {
    /**
     * Pairs a term id with an approval flag, and the property names already match the JSON keys.
     */
    @Keep
    class ApprovedTerm(
        @field:SerializedName("term_id")
        var term_id: Int,
        @field:SerializedName("approval")
        var approval: Boolean
    )

    @Keep
    class ApprovedOffer(
        @field:SerializedName("offer_id")
        var offer_id: Int,
        @field:SerializedName("approval")
        var approval: Boolean
    )
}
