/*
 * Wraps an array of offer approvals, and Gson omits the key while it is null.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OfferApprovals(
    @field:SerializedName("approvals")
    var approvals: Array<SignUpBody.ApprovedOffer>? = null
)
