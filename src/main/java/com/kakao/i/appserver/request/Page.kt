package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * Same type and name pair as Action, but without kind.
 */
@Keep
data class Page(
    @field:c_2("type")
    val type: String,
    @field:c_2("name")
    val name: String
)
