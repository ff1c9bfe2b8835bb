/*
 * Hosts a web sign-in flow as a stack of web views inside one container. Each http or https
 * navigation opens a new web view on top and hides the ones beneath it. Back first walks the top
 * view's history, then pops that view and shows the one below with its title. An "app" scheme link
 * ends the activity with a result.
 */
package com.kakao.i.connect.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.core.view.children
import com.kakao.i.connect.view.CustomWebView
import com.kakao.i.extension.visible
import timber.log.Timber

open class KakaoAccountWebViewActivity : BaseWebViewActivity() {

    private fun addWindow(url: String): WebView {
        commonViews.webViewContainer.children.forEach { it.visible(false) }
        val webView = CustomWebView(this)
        webView.setup()

        commonViews.webViewContainer.addView(webView)
        webView.loadUrl(url)

        return webView
    }

    private fun removeWindow(webView: WebView) {
        commonViews.webViewContainer.removeView(webView)
        webView.destroy()

        // After removal the last child is the new top; its title is restored because no page load
        // will report it again.
        topWindow()?.also {
            it.visible(true)
            title = it.title
        }
    }

    private fun topWindow(): WebView? {
        // The top of the stack is the last child added; the cast gives null if that child is not a
        // WebView.
        return commonViews.webViewContainer.children.lastOrNull() as? WebView
    }

    override fun onBackPressed() {
        // With no web view on top, default back handling runs and the method returns.
        val window = topWindow() ?: super.onBackPressed().run { return }

        if (window.canGoBack()) {
            window.goBack()
        } else if (window != commonViews.webView) {
            removeWindow(window)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestPermissionOnResume(false)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (title != null) {
            this.title = title
        }
    }

    override fun onUrlLoading(view: WebView, url: String): Boolean {
        Timber.i("onUrlLoading url=$url")

        val uri = Uri.parse(url)
        val scheme = uri.scheme

        when (scheme) {
            "http", "https" -> {
                addWindow(url)
                return true
            }
            "app" -> {
                val result = uri.getQueryParameter("result")
                if (uri.host == "close" && result == "success") {
                    val intent = Intent().putExtra(GUARDIAN_TOKEN, uri.getQueryParameter(GUARDIAN_TOKEN))
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    setResult(Activity.RESULT_CANCELED)
                }
                finish()
                return true
            }
        }

        // Other schemes are left to the superclass.
        return super.onUrlLoading(view, url)
    }

    companion object {
        /**
         * The same key names both the query parameter that is read and the result extra that is
         * returned.
         */
        const val GUARDIAN_TOKEN = "guardian_token"

        fun newIntent(context: Context, url: String) =
                Intent(context, KakaoAccountWebViewActivity::class.java)
                        .putExtra("URL", url)
    }

}
