/*
 * Maps stored mode strings to modes; null or unknown values count as Disabled.
 */
package com.kakao.i.connect.device.config

enum class DoNotDisturbMode(val value: String) {
    Enabled("enabled"), Disabled("disabled"), Repeating("repeating");

    companion object {
        fun of(value: String?) = values().firstOrNull { it.value == value } ?: Disabled
    }
}
