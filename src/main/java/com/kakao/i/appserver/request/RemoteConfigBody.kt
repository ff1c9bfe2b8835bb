package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * names defaults to null, so a no-argument instance has no names.
 */
@Keep
class RemoteConfigBody(
    @field:c_2("names")
    var names: Array<String>? = null
)
