package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * approvals starts null and reuses SignUpBody.ApprovedOffer for each entry.
 */
@Keep
class OfferApprovals(
    @field:c_2("approvals")
    var approvals: Array<SignUpBody.ApprovedOffer>? = null
)
