/*
 * @Keep keeps this sheet data class from removal or renaming by code shrinkers.
 */
package com.kakao.i.connect.main.stamp

import androidx.annotation.Keep

@Keep
data class CustomStampSheetData(
    val sheetId: Int?,
    val type: StampSheetType,
    val title: String,
    val description: String?,
    val startTime: String?,
    val endTime: String?,
    val sheetSize: Int,
    val stampCount: Int
)
