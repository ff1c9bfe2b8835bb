/*
 * Sealed error type; its only subclass, TokenValidationException, makes the auth controller show
 * its session-expired dialog.
 */
package com.kakao.i.connect.api.kauth

sealed class CustomAuthError(val msg: String) : Exception(msg) {
    class TokenValidationException(msg: String) : CustomAuthError(msg)
}
