package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * Kept from shrinking so field names stay intact. kind may be null.
 */
@Keep
data class Action(
    @field:c_2("type")
    val type: String,
    @field:c_2("name")
    val name: String,
    @field:c_2("kind")
    val kind: String?
)
