package com.kakao.i.app

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog

import com.kakao.i.R
import com.kakao.i.databinding.KakaoiSdkActivityBaseWebViewBinding

import java.net.URISyntaxException

import timber.log.Timber

/**
 * WebView base
 */
open class BaseWebViewActivity : BaseActivity() {
    /**
     * Assigned in onCreate; reading webView or webFrame before then throws, since the property is
     * lateinit.
     */
    private lateinit var binding: KakaoiSdkActivityBaseWebViewBinding

    /**
     * Pending callback from the three-argument openFileChooser path; set when a chooser starts and
     * cleared once onActivityResult answers it.
     */
    private var fileChooserCallback: ValueCallback<Uri>? = null

    protected val webFrame: FrameLayout
        get() = binding.webFrame

    val webView: WebView
        get() = binding.webView

    protected val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Shows the bar while loading, and the visibility check skips reassigning it on every
            // progress step; at 100 it is hidden.
            if (newProgress < 100 && binding.progressBar.visibility != View.VISIBLE) {
                binding.progressBar.visibility = View.VISIBLE
            }
            if (newProgress >= 100) {
                binding.progressBar.visibility = View.GONE
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Keep
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // createIntent builds a picker from the page's accept settings; returning true tells
            // WebView that filePathCallback will be called, which onActivityResult does later.
            val intent = fileChooserParams.createIntent()
            fileChooserCallbackLollipop = filePathCallback
            startActivityForResult(intent, REQUEST_FILECHOOSER_LOLLIPOP)
            return true
        }

        // The one- and two-argument overloads pass nulls, so every legacy entry ends in the
        // three-argument version.
        @Keep
        fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            openFileChooser(uploadMsg, null, null)
        }

        @Keep
        fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
            openFileChooser(uploadMsg, acceptType, null)
        }

        @Keep
        override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>,
            acceptType: String?,
            capture: String?
        ) {
            fileChooserCallback = uploadMsg
            // Accepts any openable content of any MIME type; acceptType and capture are not used.
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "*/*"
            val intent = Intent.createChooser(i, "File Browser")
            startActivityForResult(intent, REQUEST_FILECHOOSER)
        }
    }

    /**
     * Pending callback from onShowFileChooser, which expects an array of URIs rather than a single
     * one.
     */
    private var fileChooserCallbackLollipop: ValueCallback<Array<Uri>>? = null

    private fun processContent() {
        // A missing or blank URL extra loads nothing, leaving the WebView empty.
        val url = intent.getStringExtra(EXTRA_URL) ?: return
        if (url.isBlank()) return

        Timber.d("Load url : %s", url)
        // EXTRA_HEADERS is read as a serialized map of header name to value, using the typed
        // getter on API 33 and later; without it an empty map is passed to loadUrl.
        @Suppress("UNCHECKED_CAST") val headers =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("EXTRA_HEADERS", HashMap::class.java) as HashMap<String, String>?
            } else {
                intent.getSerializableExtra("EXTRA_HEADERS") as? HashMap<String, String>
            }) ?: emptyMap()
        binding.webView.loadUrl(url, headers)
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun setup(webView: WebView) {
        // Set before any load, because onCreate calls setup ahead of processContent.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                // Only a failed host lookup is handled, and not while finishing; the page is
                // replaced with empty content, and dismissing the dialog closes the activity.
                if (errorCode == ERROR_HOST_LOOKUP && !isFinishing) {
                    view.loadData("", "text/html; charset=UTF-8", null)
                    AlertDialog.Builder(this@BaseWebViewActivity)
                        .setMessage(R.string.kakaoi_sdk_network_unreachable)
                        .setPositiveButton(R.string.kakaoi_sdk_confirm, null)
                        .setOnDismissListener { _ -> finish() }
                        .create()
                        .show()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                when {
                    url.startsWith("mailto:", true) -> {
                        // Returns true only if startActivity did not throw, for example when no
                        // app handles SENDTO; otherwise false lets the WebView try the URL itself.
                        return runCatching {
                            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                            intent.let { startActivity(it) }
                        }.onFailure { Timber.e(it) }.isSuccess
                    }
                    url.startsWith("intent://", true) -> {
                        return try {
                            // BROWSABLE limits the target to activities that accept browser links,
                            // and clearing component and selector stops the URI from naming a
                            // specific target.
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            // Masks off the four URI grant flags so the launched activity gets no
                            // URI permissions from the link.
                            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                            val mainComponent = intent.resolveActivity(packageManager)
                            if (mainComponent != null) {
                                intent.component = mainComponent
                                startActivity(intent)
                            }
                            true
                        } catch (ex: URISyntaxException) {
                            Timber.e(ex)
                            false
                        }
                    }
                }
                // Any other scheme loads inside the WebView.
                return false
            }
        }
        // Uses the shared chromeClient so file chooser callbacks land in this activity's fields.
        webView.webChromeClient = chromeClient
    }

    /**
     * Subclass hook; returning false makes back close the activity even when the page has history.
     */
    protected open fun willGoBackOnBackPressed(): Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when {
            // Each branch runs only if its callback is pending. A cancel or missing data reports
            // null, and clearing the field afterwards prevents a second answer.
            requestCode == REQUEST_FILECHOOSER && fileChooserCallback != null -> {
                val result = if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
                fileChooserCallback!!.onReceiveValue(result)
                fileChooserCallback = null
            }
            requestCode == REQUEST_FILECHOOSER_LOLLIPOP && fileChooserCallbackLollipop != null -> {
                val data = if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
                // A single picked URI becomes a one-element array; no URI becomes null, not an
                // empty array.
                val result = if (data == null) null else arrayOf(data)
                fileChooserCallbackLollipop!!.onReceiveValue(result)
                fileChooserCallbackLollipop = null
            }
        }
    }

    override fun onBackPressed() {
        when {
            willGoBackOnBackPressed() && binding.webView.canGoBack() -> binding.webView.goBack()
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = KakaoiSdkActivityBaseWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The navigation button goes through onBackPressed, so it also steps back through page
        // history.
        showNavigationButton { onBackPressed() }
        // A missing or blank title keeps the activity's default title.
        intent.getStringExtra(EXTRA_TITLE)
            ?.let { if (it.isNotBlank()) it else null }
            ?.also {
                title = it
                Timber.tag("TITLE").v(it)
            }
        setup(webView)
        processContent()
    }

    companion object {
        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val REQUEST_FILECHOOSER = 0x1A1
        private const val REQUEST_FILECHOOSER_LOLLIPOP = 0x1A2

        /**
         * Always targets this base class and sets no headers extra.
         */
        fun newIntent(context: Context, title: String, url: String): Intent =
            Intent(context, BaseWebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TITLE, title)
            }
    }
}
