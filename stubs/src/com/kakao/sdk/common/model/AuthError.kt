// Stand-in for the login SDK's OAuth error (com.kakao.sdk.common.model.AuthError), with the
// member names its callers use: a() the message, b() the cause, c() the error response (its a() is
// the OAuth "error" code), d() the HTTP status.
package com.kakao.sdk.common.model

class AuthError(
    val statusCode: Int,
    val reason: AuthErrorCause,
    val response: AuthErrorResponse,
) : RuntimeException("$statusCode ${response.error}: ${response.errorDescription.orEmpty()}") {

    fun a(): String? = message

    fun b(): AuthErrorCause = reason

    fun c(): AuthErrorResponse = response

    fun d(): Int = statusCode
}

class AuthErrorResponse(val error: String, val errorDescription: String? = null) {
    fun a(): String = error
}
