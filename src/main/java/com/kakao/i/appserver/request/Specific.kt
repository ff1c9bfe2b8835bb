package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * action may be null. id is required and wraps a single aiid.
 */
@Keep
data class Specific(
    @field:c_2("id")
    val id: SpecificId,
    @field:c_2("action")
    val action: SpecificAction?
)
