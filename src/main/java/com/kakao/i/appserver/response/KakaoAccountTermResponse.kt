/*
 * Holds one JSON status string; the companion lists the agreed and withdrawn status values and two
 * approval-type names.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class KakaoAccountTermResponse(
    @SerializedName("status")
    var status: String
) : ApiResult() {
    companion object {
        const val AGREED = "agreed"
        const val WITHDRAWN = "withdrawn"

        const val BASIC_PRIVACY = "basic_privacy"
        const val ADDITIONAL_PROFILE = "additional_profile"
    }

    /**
     * With source retention, these markers vanish after compilation and check nothing at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ApprovalStatus

    @Retention(AnnotationRetention.SOURCE)
    annotation class ApprovalType
}
