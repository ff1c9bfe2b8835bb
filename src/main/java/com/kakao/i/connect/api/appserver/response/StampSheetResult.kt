/*
 * Holds the stamp list reply as parsed by Gson, where the JSON keys customType and badgeType fill
 * two nullable lists of normal and badge stamp sheets.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

@Keep
data class StampSheetResult(@SerializedName("stampList") val stampSheetList: Data? = null) : ApiResult() {
    @Keep
    data class Data(
        @SerializedName("customType") val normalTypeStampSheetList: List<NormalStampSheet>? = null,
        @SerializedName("badgeType") val badgeTypeStampSheetList: List<BadgeStampSheet>? = null
    )
}
