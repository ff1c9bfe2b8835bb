package com.kakao.i.appserver.response

import androidx.annotation.Keep

import y9.c_2

/**
 * Kept so code shrinking does not remove or rename it. activation has no default, so it must
 * always be supplied.
 */
@Keep
data class AccountCheckResult(
        @c_2("activation")
        var activation: Boolean
) : ApiResult()
