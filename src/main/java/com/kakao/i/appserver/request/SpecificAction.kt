package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * prop is nullable, so an action may carry no property.
 */
@Keep
data class SpecificAction(
    @field:c_2("prop")
    val prop: String?
)
