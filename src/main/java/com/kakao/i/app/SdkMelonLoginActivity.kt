package com.kakao.i.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.kapi.KakaoSdkPhase
import timber.log.Timber
import java.util.HashMap

/**
 * Melon account login, agreement and sign-up pages. The page reports back through app:// URLs;
 * SdkSettingActivity completes the account link when this screen ends with RESULT_SUCCESS.
 */
@Keep
class SdkMelonLoginActivity : BaseWebViewActivity() {

    override fun willGoBackOnBackPressed() = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun setup(webView: WebView) {
        super.setup(webView)
        // Compatibility mode lets a secure page load some insecure content, as the platform
        // defines the mode.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // This is set after super.setup, so this client is the one in place when setup returns.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("Load URL %s", url)
                val uri = Uri.parse(url)
                // Only app-scheme URLs are handled here; everything else loads in the WebView.
                if (!"app".equals(uri.scheme, true)) return false
                val result = uri.getQueryParameter("result")
                return when {
                    "close".equals(uri.host, true) -> {
                        when (result) {
                            "success" -> setResult(RESULT_SUCCESS)
                            "cancel" -> setResult(RESULT_CANCEL)
                            "fail" -> setResult(RESULT_FAIL)
                            // No setResult here, so the caller gets the default RESULT_CANCELED.
                            else -> Timber.e(IllegalArgumentException("unknown result : $result"))
                        }
                        finish()
                        true
                    }
                    // The link is completed by the settings screen once this one closes with
                    // success, so the page's completion notice is only consumed.
                    "complete".equals(uri.host, true) -> true
                    "open".equals(uri.host, true) -> {
                        val linkUrl = uri.getQueryParameter("url")
                        if (!linkUrl.isNullOrEmpty()) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)))
                            true
                        } else {
                            // An open navigation without a url parameter falls through to the
                            // WebView like any other unhandled app URL.
                            false
                        }
                    }
                    else -> false
                }
            }
        }
    }

    companion object {
        /**
         * The codes start at 1, so none equals RESULT_OK (-1) or RESULT_CANCELED (0). A caller can
         * tell them apart from the platform codes.
         */
        const val RESULT_SUCCESS = 1
        const val RESULT_CANCEL = 2
        const val RESULT_FAIL = 3

        /**
         * The map is a HashMap because putExtra takes it as a Serializable. setClass keeps the
         * base intent's extras but makes it target this activity.
         */
        private fun newIntent(
            context: Context,
            title: String,
            url: String,
            headers: HashMap<String, String?>
        ): Intent =
            BaseWebViewActivity.newIntent(context, title, url)
                .setClass(context, SdkMelonLoginActivity::class.java)
                .putExtra("EXTRA_HEADERS", headers)

        /**
         * Any query already on redirectUrl stays, and cpId is appended after it, encoded by
         * Uri.Builder.
         */
        private fun redirectUrl(result: MelonApiResult): String =
            Uri.parse(result.redirectUrl)
                .buildUpon()
                .appendQueryParameter("cpId", result.cpId)
                .build()
                .toString()

        /**
         * The app user id is sent as its decimal string, along with the same ticket and callback
         * that the login intent sends.
         */
        fun newAgreementIntent(context: Context, result: MelonApiResult, appUserId: Long): Intent =
            newIntent(
                context,
                context.getString(R.string.kakaoi_sdk_melon_kakao_account_login),
                redirectUrl(result),
                HashMap<String, String?>().apply {
                    put("appUserId", appUserId.toString())
                    put("ticket", result.ticket)
                    put("callback", result.callbackUrl)
                }
            )

        /**
         * This differs from the agreement intent only in its title and in leaving out appUserId.
         */
        fun newLoginIntent(context: Context, result: MelonApiResult): Intent =
            newIntent(
                context,
                context.getString(R.string.kakaoi_sdk_melon_melon_account_login),
                redirectUrl(result),
                HashMap<String, String?>().apply {
                    put("ticket", result.ticket)
                    put("callback", result.callbackUrl)
                }
            )

        /**
         * Sign-up through the Kakao account authorize page; refreshToken goes only into the "RT"
         * header, never into the URL. redirectUrl is here the redirect_uri of the auth-code URL.
         */
        fun newSignUpIntent(context: Context, result: MelonApiResult, refreshToken: String): Intent {
            // The builder has no scheme or path, so query is just the three pairs.
            val query = Uri.Builder()
                .appendQueryParameter("ticket", result.ticket)
                .appendQueryParameter("callback", result.callbackUrl)
                .appendQueryParameter("requestType", "HEY_KAKAO_AGREE")
                .build().query
            // state is cpId, an underscore, then the Base64 of the query. NO_WRAP keeps line
            // breaks out, and appendQueryParameter escapes any '+', '/' or '='. Unlike the other
            // two intents, cpId is not added to redirect_uri.
            return newIntent(
                context,
                context.getString(R.string.kakaoi_sdk_melon_kakao_account_login),
                Uri.parse(KakaoSdkPhase.of(KakaoI.getKakaoSdkPhase()).authCodeUrl)
                    .buildUpon()
                    .appendQueryParameter("client_id", result.apiKey)
                    .appendQueryParameter("redirect_uri", result.redirectUrl)
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("encode_state", "true")
                    .appendQueryParameter(
                        "state",
                        "${result.cpId}_${Base64.encodeToString(query!!.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)}"
                    )
                    .build()
                    .toString(),
                HashMap<String, String?>().apply {
                    // Only RT goes in the map here, because ticket and callback already travel
                    // inside state.
                    put("RT", refreshToken)
                }
            )
        }
    }
}
