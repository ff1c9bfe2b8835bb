package com.kakao.i.appserver.response

import androidx.annotation.Keep
import y9.c_2

/**
 * activation defaults to false, but name and displayName have no default.
 */
@Keep
data class MetaApplication(
        @c_2("name")
        var name: String,
        @c_2("display_name")
        var displayName: String,
        @c_2("activation")
        var activation: Boolean = false
) : ApiResult()
