/*
 * Copies the eight fields of a CustomStampSheetData into a flat data class marked @Keep, so
 * shrinking leaves its field names intact.
 */
package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import com.kakao.i.connect.main.stamp.CustomStampSheetData
import com.kakao.i.connect.main.stamp.StampSheetType

@Keep
data class CustomStampSheetBody(
    val sheetId: Int?,
    val type: StampSheetType,
    val title: String,
    val description: String?,
    val startTime: String?,
    val endTime: String?,
    val sheetSize: Int,
    val stampCount: Int
) {
    companion object {
        /**
         * Copies each value as is, with no checks or defaults, so a null sheetId, description,
         * startTime or endTime stays null.
         */
        fun from(customStampSheetData: CustomStampSheetData) = CustomStampSheetBody(
            sheetId = customStampSheetData.sheetId,
            type = customStampSheetData.type,
            title = customStampSheetData.title,
            description = customStampSheetData.description,
            startTime = customStampSheetData.startTime,
            endTime = customStampSheetData.endTime,
            sheetSize = customStampSheetData.sheetSize,
            stampCount = customStampSheetData.stampCount
        )
    }
}
