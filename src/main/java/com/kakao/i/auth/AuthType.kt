/*
 * Maps auth type strings to enum constants; of() scans every constant and returns NONE when no
 * value matches.
 */
package com.kakao.i.auth

import androidx.annotation.Keep

@Keep
enum class AuthType(val value: String) {
    KAKAO_I_LOGIN("kakao_i_login"),
    ANONYMOUS("anonymous"),
    NONE("");

    companion object {
        fun of(value: String): AuthType {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return NONE
        }
    }
}
