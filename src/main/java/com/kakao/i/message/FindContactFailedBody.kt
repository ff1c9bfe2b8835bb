/*
 * Failure body with receiver, field, reason and optional message, all defaulted.
 */
package com.kakao.i.message

data class FindContactFailedBody(
    val receiver: String = "",
    val field: String? = null,
    val reason: String = "",
    val message: String? = null
) : DefaultBody()
