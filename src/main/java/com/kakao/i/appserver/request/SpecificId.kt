package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * The aiid property is annotated ai_id, with an underscore.
 */
@Keep
data class SpecificId(
    @field:c_2("ai_id")
    val aiid: String
)
