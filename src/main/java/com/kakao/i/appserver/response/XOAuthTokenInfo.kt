package com.kakao.i.appserver.response

import androidx.annotation.Keep

import y9.c_2

/**
 * Every property has a default, so a no-arg constructor exists and unset counts stay 0.
 */
@Keep
data class XOAuthTokenInfo(@field:c_2("expires_in_seconds") var expiresInSeconds: Long = 0L,
                           @field:c_2("resource_owner_id") var resourceOwnerId: Long = 0L,
                           @field:c_2("user_id") var userId: String? = null,
                           @field:c_2("service") var service: AiService? = null): ApiResult() {
    @Keep
    data class Extra(@field:c_2("account_id") var accountId: String? = null)

    /**
     * The property is named code but is bound to the "uid" key.
     */
    @Keep
    data class Application(@field:c_2("uid") var code: String? = null)
}
