package com.kakao.i.appserver.response

import androidx.annotation.Keep
import y9.c_2

/**
 * status defaults to null, so callers must handle a missing value.
 */
@Keep
data class LinkStatusResult(
    @c_2("status")
    var status: String? = null
) : ApiResult()
