package com.kakao.i.appserver.response

import y9.c_2

/**
 * isTalkUser falls back to false when constructed without it.
 */
data class OpenProfilePluginResult(
        @c_2("is_talk_user") val isTalkUser: Boolean = false
) : ApiResult()
