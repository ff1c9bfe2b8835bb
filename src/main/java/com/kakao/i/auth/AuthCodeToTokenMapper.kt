/*
 * Exchanges an authorization code for tokens with an authorization_code grant, sending the code
 * from redirectUri; a null redirectUri sends a null code.
 */
package com.kakao.i.auth

import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.XOAuthAuthorizeCode
import com.kakao.i.appserver.response.XOAuthToken
import com.kakao.i.appserver.response.XOAuthTokenBody

import io.reactivex.SingleSource
import io.reactivex.functions.Function

object AuthCodeToTokenMapper : Function<XOAuthAuthorizeCode, SingleSource<XOAuthToken>> {
  override fun apply(code: XOAuthAuthorizeCode): SingleSource<XOAuthToken> {
    return api.getXOAuthToken(
        XOAuthTokenBody(
            code.redirectUri?.code,
            "authorization_code",
            null,
            null
        )
    )
  }
}
