/*
 * Holds a token-info response that Gson fills by reflection from snake_case JSON keys, extending
 * ApiResult; keys missing from the JSON leave the zero or null constructor defaults.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class XOAuthTokenInfo(@field:SerializedName("expires_in_seconds") var expiresInSeconds: Long = 0L,
                           @field:SerializedName("resource_owner_id") var resourceOwnerId: Long = 0L,
                           @field:SerializedName("user_id") var userId: String? = null,
                           @field:SerializedName("service") var service: AiService? = null): ApiResult() {
    @Keep
    data class Extra(@field:SerializedName("account_id") var accountId: String? = null)

    /**
     * The JSON key uid is read into the property named code.
     */
    @Keep
    data class Application(@field:SerializedName("uid") var code: String? = null)
}
