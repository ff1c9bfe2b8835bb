/*
 * Classifies devices by serial-number prefix and gates features on the middleware version against
 * per-model minimums.
 */
package com.kakao.i.connect.util.extension

import com.kakao.i.appserver.response.Device
import com.kakao.i.util.Version

val Device.isClassic: Boolean
    get() = !isHexa

val Device.isHexa: Boolean
    get() = serialNumber.startsWith("KH")

/**
 * Needs at least 2.1.4 on classic devices and 1.1.5 on hexa ones; any throwable while parsing or
 * comparing yields false.
 */
fun Device.supportsCustomWuw(): Boolean {
    return try {
        Version(if (isClassic) "2.1.4" else "1.1.5") <= Version(deviceProfile.middlewareVersion.versionName ?: "")
    } catch (t: Throwable) {
        false
    }
}

fun Device.supportsNotiCenter(): Boolean {
    return try {
        Version(if (isClassic) "2.0.7" else "1.0.8") <= Version(deviceProfile.middlewareVersion.versionName ?: "")
    } catch (t: Throwable) {
        false
    }
}
