/*
 * Opens the account profile update page for birthday or gender in the account web view screen. The
 * intent carries the URL, a method code, a body with the access token and the chosen field, and a
 * title picked by that field.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import androidx.annotation.StringDef
import com.kakao.i.KakaoI
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import kotlin.annotation.AnnotationRetention.SOURCE

class KakaoAccountUpdateActivity : KakaoAccountWebViewActivity() {

    /**
     * A lint-only check that limits type to the two constants; SOURCE retention keeps it out of
     * the compiled code.
     */
    @StringDef(BIRTHDAY, GENDER)
    @Retention(SOURCE)
    annotation class UpdateType

    companion object {
        const val BIRTHDAY = "birthday"
        const val GENDER = "gender"

        fun newIntent(context: Context, @UpdateType type: String): Intent {

            return Intent(context, KakaoAccountUpdateActivity::class.java).apply {
                val url = "https://auth.accounts.example/accounts/update_profile"

                val params = mapOf(
                    "access_token" to (KakaoI.getAccessToken() ?: ""),
                    "service" to "kakaoi",
                    "field" to type,
                    "token_type" to "api"
                )

                // The when has no else branch, so any other string gets no TITLE extra.
                when (type) {
                    BIRTHDAY -> putExtra(
                        "TITLE",
                        ConnectApp.appContext.getString(R.string.birthday)
                    )
                    GENDER ->  putExtra(
                        "TITLE",
                        ConnectApp.appContext.getString(R.string.gender)
                    )
                }

                putExtra("URL", url)
                putExtra("HTTP_METHOD", 1)
                putExtra("POST_BODY", HashMap(params))

            }
        }
    }
}
