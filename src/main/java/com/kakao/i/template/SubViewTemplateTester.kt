/*
 * Keeps an in-memory flag per type string, read by isForcedSubVT. Types that were never set read
 * as false.
 */
package com.kakao.i.template

import androidx.annotation.Keep

@Keep
object SubViewTemplateTester {

    private val settings = mutableMapOf<String, Boolean>()

    fun isForcedSubVT(type: String) = settings[type] ?: false

    fun setForcedSubVT(type: String, enable: Boolean) {
        settings[type] = enable
    }
}
