package com.kakao.i.appserver.response

import y9.c_2

/**
 * activation defaults to false, so a no-argument instance reads as not activated.
 */
data class TemplateActivation(
        @c_2("activation")
        var activation: Boolean = false
) : ApiResult()
