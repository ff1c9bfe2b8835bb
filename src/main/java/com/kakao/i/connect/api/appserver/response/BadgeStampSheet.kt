/*
 * Describes a badge stamp sheet as immutable data: the sheet holds display text, colour, counters,
 * status and an optional list of nested stamp entries. Every property has a default, so both
 * classes can also be built with no arguments.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.connect.main.stamp.StampSheetStatus
import com.kakao.i.connect.main.stamp.StampSheetType

@Keep
data class BadgeStampSheet(
    val badgeSheetId: Int = -1,
    val type: StampSheetType = StampSheetType.QUIZ,
    val title: String = "",
    val serviceType: String? = null,
    val description: String? = null,
    val badgeStamps: List<BadgeStampResult>? = null,
    val sheetColor: String = "#f5f6f7",
    val progress: Int = 0,
    val sheetSize: Int = 0,
    val stampCount: Int = 0,
    val createTime: String? = null,
    val closeTime: String? = null,
    val status: StampSheetStatus = StampSheetStatus.READY,
    val statusName: String? = null,
    val isConnected: Boolean = false,
    val profileImgUrl: String? = null,
    val buttonName: String? = null,
    val source: String? = null
) {
    /**
     * A stamp entry built from defaults is inactive, with an empty name and utterance and no
     * order.
     */
    @Keep
    data class BadgeStampResult(
        val badgeSheetId: Int = -1,
        val stampName: String = "",
        val stampImgUrl: String? = null,
        val order: Int? = null,
        val isActive: Boolean = false,
        val utterance: String = ""
    )
}
