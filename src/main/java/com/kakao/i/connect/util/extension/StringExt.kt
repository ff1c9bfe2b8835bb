/*
 * Parses loose yes/no flags and decides whether a required version is newer than the built-in app
 * version.
 */
package com.kakao.i.connect.util.extension

import java.util.Locale

// Definitely positive words also negative words
val String?.isPositive: Boolean
    get() = when (this?.trim()?.lowercase(Locale.ROOT)) {
        "1", "yes", "true" -> true
        else -> false
    }
/**
 * Null, blank or unrecognised text is neither positive nor negative.
 */
val String?.isNegative: Boolean
    get() = when (this?.trim()?.lowercase(Locale.ROOT)) {
        "0", "no", "false" -> true
        else -> false
    }

/**
 * Compares the parts left to right and stops at the first unequal one, ignoring text after a
 * hyphen. "2.18.0-rc" gives 17 < 18 and so true; "2.17.9" and "2.17" give false. A non-numeric
 * part throws NumberFormatException.
 */
fun String?.needUpdate(): Boolean {
    if (this == null) {
        return false
    }
    val appVersion = "2.17.9".split("-")[0].split(".")
    val forceUpdateVersion = this.split("-")[0].split(".")
    appVersion.forEachIndexed { index, version ->
        when {
            index >= forceUpdateVersion.size -> {
                return false
            }
            version.toInt() < forceUpdateVersion[index].toInt() -> {
                return true
            }
            version.toInt() > forceUpdateVersion[index].toInt() -> {
                return false
            }
            index == appVersion.size - 1 -> {
                return false
            }
        }
    }
    return false
}
