@file:JvmName("ImageUrls")

package com.kakao.i.connect.api.appserver.response

import android.util.DisplayMetrics
import com.kakao.i.connect.ConnectApp

/**
 * The URL for the screen's density: xxxhdpi screens take xxxhdpi, xxhdpi screens xxhdpi, and all
 * others xhdpi. A missing density falls back to the next one that is set, and "" when none is.
 */
fun IconUrl.get(): String = pick(xhdpi, xxhdpi, xxxhdpi)

fun ImageUrl.get(): String = pick(xhdpi, xxhdpi, xxxhdpi)

private fun pick(xhdpi: String?, xxhdpi: String?, xxxhdpi: String?): String {
    val densityDpi = ConnectApp.appContext.resources.displayMetrics.densityDpi
    val order = when {
        densityDpi >= DisplayMetrics.DENSITY_XXXHIGH -> listOf(xxxhdpi, xxhdpi, xhdpi)
        densityDpi >= DisplayMetrics.DENSITY_XXHIGH -> listOf(xxhdpi, xxxhdpi, xhdpi)
        else -> listOf(xhdpi, xxhdpi, xxxhdpi)
    }
    return order.firstOrNull { !it.isNullOrBlank() } ?: ""
}
