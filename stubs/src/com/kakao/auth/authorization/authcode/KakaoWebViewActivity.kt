// Stand-in for the legacy login SDK's sign-in web page (com.kakao.auth.authorization.authcode
// .KakaoWebViewActivity). It opens the "key.url" extra in a WebView with the "key.extra.headers"
// extra as request headers. When the page redirects to a non-web (app scheme) address, the
// "key.result.receiver" ResultReceiver gets result 0 with "key.redirect.url"; when the user backs
// out or the page fails to load, result 1 with a KakaoException under "key.exception".
package com.kakao.auth.authorization.authcode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.ResultReceiver
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.kakao.util.exception.KakaoException

class KakaoWebViewActivity : Activity() {

    private var receiver: ResultReceiver? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        receiver = intent.getParcelableExtra(KEY_RESULT_RECEIVER)
        val url = intent.getStringExtra(KEY_URL)
        if (url == null) {
            sendError(KakaoException(KakaoException.ErrorType.UNSPECIFIED_ERROR, "no url to open"))
            return
        }
        val headers = intent.getBundleExtra(KEY_EXTRA_HEADERS)?.let { bundle ->
            bundle.keySet().associateWith { bundle.get(it)?.toString().orEmpty() }
        }.orEmpty()

        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleRedirect(request.url.toString())

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleRedirect(url)

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (isRedirect(url)) {
                    view.stopLoading()
                    handleRedirect(url)
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    sendError(KakaoException(KakaoException.ErrorType.UNSPECIFIED_ERROR, "page load failed: ${error.description}"))
                }
            }
        }
        setContentView(webView)
        webView.loadUrl(url, headers)
    }

    private fun isRedirect(url: String): Boolean = !url.startsWith("http://") && !url.startsWith("https://")

    private fun handleRedirect(url: String): Boolean {
        if (!isRedirect(url)) return false
        receiver?.send(RESULT_SUCCESS, Bundle().apply { putString(KEY_REDIRECT_URL, url) })
        receiver = null
        finish()
        return true
    }

    private fun sendError(error: KakaoException) {
        receiver?.send(RESULT_ERROR, Bundle().apply { putSerializable(KEY_EXCEPTION, error) })
        receiver = null
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        sendError(KakaoException(KakaoException.ErrorType.CANCELED_OPERATION, "canceled by the user"))
    }

    override fun onDestroy() {
        // Leaving without a result counts as a cancel, so the caller always hears back.
        receiver?.send(RESULT_ERROR, Bundle().apply {
            putSerializable(KEY_EXCEPTION, KakaoException(KakaoException.ErrorType.CANCELED_OPERATION, "closed"))
        })
        receiver = null
        super.onDestroy()
    }

    companion object {
        private const val KEY_URL = "key.url"
        private const val KEY_EXTRA_HEADERS = "key.extra.headers"
        private const val KEY_RESULT_RECEIVER = "key.result.receiver"
        private const val KEY_REDIRECT_URL = "key.redirect.url"
        private const val KEY_EXCEPTION = "key.exception"
        private const val RESULT_SUCCESS = 0
        private const val RESULT_ERROR = 1

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, KakaoWebViewActivity::class.java)
    }
}
