package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * The packageName property is annotated svcdomain, not its own name.
 */
@Keep
data class Common(
    @field:c_2("svcdomain")
    val packageName: String,
    @field:c_2("service_name")
    val serviceName: String,
    @field:c_2("display_name")
    val displayName: String
)
