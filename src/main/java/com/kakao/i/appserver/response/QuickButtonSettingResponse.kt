package com.kakao.i.appserver.response

import y9.c_2

/**
 * displayName has no default, so every instance must be built with a value.
 */
data class QuickButtonSettingResponse(
        @c_2("display_name") val displayName: String
): ApiResult()
