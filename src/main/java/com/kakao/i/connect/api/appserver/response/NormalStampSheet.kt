/*
 * Describes one stamp sheet, with its progress, status and colour. Every constructor parameter has
 * a default, so the class can be built with no arguments. Property names double as JSON keys,
 * except the users entry, which maps to kidProfile.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.connect.main.stamp.StampSheetStatus
import com.kakao.i.connect.main.stamp.StampSheetType

@Keep
data class NormalStampSheet(
    val sheetId: Int = -1,
    val type: StampSheetType = StampSheetType.CUSTOM,
    val title: String = "",
    val serviceType: String? = null,
    val description: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val sheetSize: Int = 30,
    val stampCount: Int = 0,
    val stampImgUrl: String? = null,
    val sheetColor: String = "#f5f6f7",
    val progress: Int = 0,
    val createTime: String? = null,
    val closeTime: String? = null,
    val status: StampSheetStatus = StampSheetStatus.READY,
    val statusName: String? = null,
    val isConnected: Boolean = false,
    @SerializedName("users")
    val kidProfile: KidProfile? = null
) {
    /**
     * Only the kid's id is read here, taken from the "profileId" key.
     */
    @Keep
    data class KidProfile(
        @SerializedName("profileId")
        val kidId: Int
    )
}
