package com.kakao.i.connect.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityBaseWebViewBinding
import timber.log.Timber
import java.net.URISyntaxException
import java.net.URLEncoder

/**
 * WebView screen. Extras: URL, TITLE (a blank title keeps the default), HEADERS (HashMap of extra
 * request headers), HTTP_METHOD (0 GET, 1 POST) and POST_BODY (HashMap sent form-encoded with
 * POST).
 */
open class BaseWebViewActivity : BaseActivity() {

    /**
     * The views the base drives. Subclasses with their own layout give their own views.
     */
    interface CommonViews {
        val root: View
        val webView: WebView
        val progressBar: View
        val webViewContainer: FrameLayout
    }

    private val binding: ActivityBaseWebViewBinding by lazy {
        ActivityBaseWebViewBinding.inflate(layoutInflater)
    }

    open val commonViews: CommonViews by lazy {
        object : CommonViews {
            override val root: View = binding.root
            override val webView: WebView = binding.webView
            override val progressBar: View = binding.progressBar
            override val webViewContainer: FrameLayout = binding.webViewContainer
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Settings and clients are in place before the first load in processContent, and before
        // setContentView, so a client a subclass installs in onContentChanged is the one kept.
        commonViews.webView.setup()
        setContentView(commonViews.root)
        showNavigationButton(null)
        intent.getStringExtra(EXTRA_TITLE)?.takeIf { it.isNotBlank() }?.let { title = it }
        processContent()
    }

    /**
     * Loads URL with the HEADERS extra, or posts POST_BODY to it when HTTP_METHOD is 1. A missing
     * or blank URL leaves the page empty.
     */
    protected open fun processContent() {
        val url = intent.getStringExtra(EXTRA_URL)
        if (url.isNullOrBlank()) return
        Timber.d("Load url : %s", url)
        if (intent.getIntExtra(EXTRA_HTTP_METHOD, HTTP_METHOD_GET) == HTTP_METHOD_POST) {
            @Suppress("UNCHECKED_CAST")
            val body = (intent.getSerializableExtra(EXTRA_POST_BODY) as? Map<String, String?>).orEmpty()
            val postData = body.entries.joinToString("&") { (k, v) ->
                "${URLEncoder.encode(k, "UTF-8")}=${URLEncoder.encode(v ?: "", "UTF-8")}"
            }
            commonViews.webView.postUrl(url, postData.toByteArray())
        } else {
            @Suppress("UNCHECKED_CAST")
            val headers = (intent.getSerializableExtra(EXTRA_HEADERS) as? Map<String, String?>)
                ?.mapValues { it.value ?: "" }
                .orEmpty()
            commonViews.webView.loadUrl(url, headers)
        }
    }

    /**
     * JavaScript on, the base's clients installed. Used for the main view and for windows
     * subclasses add.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun WebView.setup() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                onUrlLoading(view, url)

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@BaseWebViewActivity.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@BaseWebViewActivity.onPageFinished(view, url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                commonViews.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                this@BaseWebViewActivity.onReceivedTitle(view, title)
            }
        }
    }

    /**
     * Returns true when the URL was handled here and the WebView must not load it. mailto: and
     * intent:// links go to other apps; everything else loads in the WebView.
     */
    open fun onUrlLoading(view: WebView, url: String): Boolean {
        return when {
            url.startsWith("mailto:", true) -> runCatching {
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
            }.onFailure { Timber.e(it) }.isSuccess
            url.startsWith("intent://", true) -> try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                val component = intent.resolveActivity(packageManager)
                if (component != null) {
                    intent.component = component
                    startActivity(intent)
                } else {
                    intent.getStringExtra("browser_fallback_url")?.let { view.loadUrl(it) }
                }
                true
            } catch (e: URISyntaxException) {
                Timber.e(e)
                false
            }
            else -> false
        }
    }

    open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    open fun onPageFinished(view: WebView?, url: String?) {
    }

    open fun onReceivedTitle(view: WebView?, title: String?) {
    }

    /**
     * Subclasses return false to make Back close the screen instead of walking page history.
     */
    protected open fun willGoBackOnBackPressed(): Boolean = true

    override fun onBackPressed() {
        if (willGoBackOnBackPressed() && commonViews.webView.canGoBack()) {
            commonViews.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        commonViews.webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "URL"
        private const val EXTRA_TITLE = "TITLE"
        private const val EXTRA_HEADERS = "HEADERS"
        private const val EXTRA_HTTP_METHOD = "HTTP_METHOD"
        private const val EXTRA_POST_BODY = "POST_BODY"
        private const val HTTP_METHOD_GET = 0
        private const val HTTP_METHOD_POST = 1

        fun newIntent(context: Context, title: String?, url: String): Intent =
            Intent(context, BaseWebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TITLE, title)
            }
    }
}
