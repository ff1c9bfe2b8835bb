package com.kakao.i.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.children
import com.kakao.i.extension.visible
import com.kakao.i.util.StringUtils
import timber.log.Timber
import java.util.Locale

class SdkUnder14Activity : BaseWebViewActivity() {

    companion object {
        /**
         * Result-intent extra key under which the guardian token is returned on success.
         */
        const val GUARDIAN_TOKEN = "GUARDIAN_TOKEN"

        fun newIntent(context: Context, guardianUrl: String): Intent {
            return Intent(context, SdkUnder14Activity::class.java).apply {
                putExtra("EXTRA_URL", guardianUrl)
                putExtra("EXTRA_TITLE", "보호자(법정대리인) 동의")
            }
        }
    }

    /**
     * Each new window goes through setup, so links inside it also open further windows on top.
     */
    private fun addWindow(url: String): WebView {
        // hide the current windows
        webFrame.children.forEach { it.visible(false) }

        val newWindow = WebView(this)
        setup(newWindow)
        webFrame.addView(newWindow)
        newWindow.loadUrl(url)
        return newWindow
    }

    /**
     * The view is removed from the frame before destroy, and the new last child is shown again.
     */
    private fun removeWindow(webView: WebView) {
        webFrame.removeView(webView)
        webView.destroy()
        topWindow()?.visible(true)
    }

    /**
     * addView appends, so the last child is the top window; the result is null if the frame is
     * empty or its last child is not a WebView.
     */
    private fun topWindow() = webFrame.children
        .lastOrNull()
        as? WebView

    override fun onBackPressed() = topWindow()?.let { topWebView ->
        if (topWebView.canGoBack()) {
            topWebView.goBack()
        } else if (topWebView != webView) {
            removeWindow(topWebView)
        } else {
            super.onBackPressed()
        }
    } ?: super.onBackPressed()

    @SuppressLint("SetJavaScriptEnabled")
    override fun setup(webView: WebView) = with(webView) {
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.javaScriptEnabled = true
        webChromeClient = chromeClient
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = Uri.parse(url).let { uri ->
                when (uri.scheme?.lowercase(Locale.ROOT)) {
                    "app" -> {
                        val result = uri.getQueryParameter("result")
                        when {
                            StringUtils.equalsIgnoreCase("close", uri.host) -> {
                                when (result) {
                                    "success" -> setResult(
                                        RESULT_OK,
                                        Intent().putExtra(GUARDIAN_TOKEN, uri.getQueryParameter("guardian_token"))
                                    )
                                    "cancel",
                                    "fail" -> setResult(RESULT_CANCELED)
                                    else -> Timber.e(IllegalArgumentException("unknown result : ${result.orEmpty()}"))
                                }
                                // Runs for every result value, including unknown ones that are
                                // only logged.
                                finish()
                                true
                            }
                            else -> false
                        }
                    }
                    "http", "https" -> {
                        addWindow(url)
                        true
                    }
                    else -> false
                }
            }
        }
    }
}
