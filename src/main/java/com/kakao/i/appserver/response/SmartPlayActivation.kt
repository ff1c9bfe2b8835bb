package com.kakao.i.appserver.response

import y9.c_2

/**
 * Both flags are required and non-null, with no default, unlike TemplateActivation.
 */
data class SmartPlayActivation(
        @c_2("enable")
        var isEnabled: Boolean,
        @c_2("activation")
        var isActivated: Boolean
) : ApiResult()
