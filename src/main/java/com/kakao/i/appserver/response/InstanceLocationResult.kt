package com.kakao.i.appserver.response

import androidx.annotation.Keep
import y9.c_2

/**
 * Neither field has a default, so every construction must supply both values.
 */
@Keep
data class InstanceLocationResult(
    @c_2("locatable")
    var locatable: Boolean,
    @c_2("address")
    var address: String
) : ApiResult()
