/*
 * Builds intents for a web view that shows service use agreements at a given URL. For one account
 * host it also attaches the access token in a POST_BODY map.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kakao.i.KakaoI
import com.kakao.i.connect.main.KakaoAccountWebViewActivity

class ServiceUseAgreementWebActivity : KakaoAccountWebViewActivity() {

    companion object {
        fun newIntent(context: Context, url: String, title: String? = null): Intent {
            return Intent(context, ServiceUseAgreementWebActivity::class.java).apply {
                putExtra("URL", url)
                putExtra("TITLE", title)
                val uri = Uri.parse(url)
                // The account host expects the access token posted in the request body
                if (uri.host?.equals("auth.kakao.com", true) == true) {
                    putExtra("HTTP_METHOD", 1)
                    putExtra("POST_BODY", hashMapOf(
                            "service" to "kakaoi",
                            "access_token" to (KakaoI.getAccessToken() ?: ""),
                            "token_type" to "api"
                    ))
                }
            }.apply {
                // Defaults HTTP_METHOD to 0 whenever the host branch set nothing, so every intent
                // built here carries the extra.
                if (this.getIntExtra("HTTP_METHOD", -1) == -1) {
                    putExtra("HTTP_METHOD", 0)
                }
            }
        }
    }
}
