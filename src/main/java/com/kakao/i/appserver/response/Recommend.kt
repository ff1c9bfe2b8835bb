package com.kakao.i.appserver.response

import y9.c_2

/**
 * With both defaults, an empty instance has a null message and position 0.
 */
data class Recommend(
        @c_2("message") var message: String? = null,
        @c_2("position") var position: Int = 0
) : ApiResult()
