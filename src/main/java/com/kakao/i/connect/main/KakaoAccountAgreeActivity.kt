/*
 * Opens the account agreement page in the account web view screen. The intent passes the URL, a
 * method code, and a body holding the current access token, the service and the token type.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.KakaoI

class KakaoAccountAgreeActivity : KakaoAccountWebViewActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, KakaoAccountAgreeActivity::class.java).apply {
                val url = "https://auth.accounts.example/accounts/agree"

                val params = mapOf(
                    "access_token" to (KakaoI.getAccessToken() ?: ""),
                    "service" to "kakaoi",
                    "token_type" to "api"
                )
                putExtra("URL", url)
                putExtra("HTTP_METHOD", 1)
                // Copying the map into a HashMap gives putExtra a Serializable value.
                putExtra("POST_BODY", HashMap(params))
            }
        }
    }
}
