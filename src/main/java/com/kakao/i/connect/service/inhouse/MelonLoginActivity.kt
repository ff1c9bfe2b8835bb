package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.KakaoI
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.connect.R
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.service.AccountLinkUtils
import com.kakao.i.kapi.KakaoSdkPhase
import timber.log.Timber
import java.util.HashMap

class MelonLoginActivity : BaseWebViewActivity() {

    override fun willGoBackOnBackPressed() = false

    override fun onContentChanged() {
        super.onContentChanged()
        hideNavigationButton()
        showCloseButton()
        // Compatibility mode lets the web view load some insecure subresources inside a secure
        // page instead of blocking all of them.
        commonViews.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        commonViews.webView.webViewClient = object : WebViewClient() {
            // Returning true consumes the URL so the web view does not load it; false lets the web
            // view load it normally. Scheme and host compare case-insensitively, while result
            // values must match exactly.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("Load URL %s", url)
                val uri = Uri.parse(url)
                if ("app".equals(uri.scheme, true)) {
                    val host = uri.host
                    val result = uri.getQueryParameter("result")
                    if ("close".equals(host, true)) {
                        when (result) {
                            "success" -> {
                                return if (!succeededWithCompletion) {
                                    setResult(RESULT_SUCCESS)
                                    finish()
                                    true
                                } else {
                                    setResult(RESULT_SUCCESS_WITH_COMPLETION)
                                    finish()
                                    true
                                }
                            }
                            "cancel" -> {
                                setResult(RESULT_CANCEL)
                                finish()
                                return true
                            }
                            "fail" -> {
                                setResult(RESULT_FAIL)
                                finish()
                                return true
                            }
                            else -> {
                                // An unknown or missing result still closes the page but calls no
                                // setResult, so the caller sees whatever result was set before, or
                                // the platform default.
                                Timber.e(IllegalArgumentException("unknown result : $result"))
                                finish()
                                return true
                            }
                        }
                    } else if ("complete".equals(host, true)) {
                        when (result) {
                            "success" -> {
                                // The flag is set before the completion request finishes; only
                                // errors from that request reach showError, and its success value
                                // is ignored.
                                succeededWithCompletion = true
                                AccountLinkUtils.completeAccountLink("melon")
                                    .subscribeBy(::showError) {}
                            }
                            else -> {
                                Timber.e(IllegalArgumentException("unknown result : $result"))
                            }
                        }
                        return true
                    } else if ("open".equals(host, true)) {
                        val linkUrl = uri.getQueryParameter("url")
                        if (!linkUrl.isNullOrEmpty()) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)))
                            return true
                        }
                    }
                }
                return false
            }
        }
    }

    /**
     * Stays false until a complete/success URL is seen and is never reset afterwards.
     */
    private var succeededWithCompletion = false

    companion object {

        const val RESULT_SUCCESS = 1
        const val RESULT_CANCEL = 2
        const val RESULT_FAIL = 3
        const val RESULT_SUCCESS_WITH_COMPLETION = 4

        /**
         * Opens the redirect URL with cpId appended as a query parameter and sends appUserId,
         * ticket and callback in the header map, which goes in as a Serializable HashMap extra.
         */
        fun newAgreementIntent(context: Context, result: MelonApiResult, appUserId: Long): Intent =
            Intent(context, MelonLoginActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.melon_agreement))
                putExtra("URL", Uri.parse(result.redirectUrl)
                    .buildUpon()
                    .appendQueryParameter("cpId", result.cpId)
                    .build()
                    .toString())
                putExtra("HEADERS", HashMap<String, String?>().apply {
                    put("appUserId", appUserId.toString())
                    put("ticket", result.ticket)
                    put("callback", result.callbackUrl)
                })
            }

        /**
         * Same as the agreement intent, but with the login title and without the appUserId header.
         */
        fun newLoginIntent(context: Context, result: MelonApiResult): Intent =
            Intent(context, MelonLoginActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.melon_login))
                putExtra("URL", Uri.parse(result.redirectUrl)
                    .buildUpon()
                    .appendQueryParameter("cpId", result.cpId)
                    .build()
                    .toString())
                putExtra("HEADERS", HashMap<String, String?>().apply {
                    put("ticket", result.ticket)
                    put("callback", result.callbackUrl)
                })
            }

        /**
         * Builds an authorization-code request against the SDK phase's authCodeUrl, passing apiKey
         * and redirectUrl. The ticket, the callback and a fixed requestType travel inside state
         * rather than as headers, and the only header is the refresh token under RT.
         */
        fun newSignUpIntent(context: Context, result: MelonApiResult): Intent =
            Intent(context, MelonLoginActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.melon_login_with_kaccount))
                val rt = KakaoI.getRefreshToken()
                val query = Uri.Builder()
                    .appendQueryParameter("ticket", result.ticket)
                    .appendQueryParameter("callback", result.callbackUrl)
                    .appendQueryParameter("requestType", "HEY_KAKAO_AGREE")
                    .build().query
                putExtra("URL", Uri.parse(KakaoSdkPhase.of(KakaoI.getKakaoSdkPhase()).authCodeUrl)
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
                    .toString()
                )
                putExtra("HEADERS", HashMap<String, String?>().apply {
                    put("RT", rt)
                })
            }
    }
}
