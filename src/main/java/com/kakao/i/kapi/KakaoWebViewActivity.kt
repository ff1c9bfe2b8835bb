/*
 * Hosts a JavaScript-enabled WebView for a Kakao login page and reports the outcome through a
 * ResultReceiver taken from the launching intent. onCreate installs the WebView clients and then
 * calls processContent, which reads the URL, receiver and headers and starts the first load.
 * shouldOverrideUrlLoading then routes each navigation: a kakao…://oauth redirect is sent as
 * RESULT_SUCCESS and closes the screen, Kakao hosts reload with the same headers, and other links
 * go to external apps. Pressing back with no page history reports RESULT_ERROR, and file-chooser
 * picks round-trip through onActivityResult.
 */
package com.kakao.i.kapi

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import android.view.View
import android.view.Window
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import com.kakao.i.R
import com.kakao.i.databinding.KakaoiSdkWebViewBinding
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import timber.log.Timber

/**
 * Launch Activity for a login webview.
 *
 */
@Keep
internal class KakaoWebViewActivity : androidx.appcompat.app.AppCompatActivity() {

    /**
     * Request headers sent with the first load and with every Kakao-host navigation. The "ka"
     * entry is always present, even when its value is null.
     */
    private val headers = HashMap<String, String?>()
    /**
     * Set from the intent in processContent. pauseTimers and resumeTimers act on every WebView in
     * the process, not only this one.
     */
    private var useWebViewTimers = false


    /**
     * Inflated on first access; onCreate attaches it with setContentView before anything touches
     * webView.
     */
    private val binding: KakaoiSdkWebViewBinding by lazy {
        KakaoiSdkWebViewBinding.inflate(layoutInflater)
    }
    private val webView: WebView
        get() = binding.webView

    private var fileChooserCallback: ValueCallback<Uri?>? = null
    /**
     * Holds the page's pending upload callback until onActivityResult answers it, so at most one
     * chooser request is outstanding at a time.
     */
    private var fileChooserCallbackLollipop: ValueCallback<Array<Uri>>? = null
    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Shows the bar while loading is below 100 and hides it at 100, so a page that jumps
            // straight to 100 never shows it.
            if (newProgress < 100 && binding.progressBar.visibility != View.VISIBLE) {
                binding.progressBar.visibility = View.VISIBLE
            } else if (newProgress >= 100) {
                binding.progressBar.visibility = View.GONE
            }
        }

        // Android 5.0 이상 File Upload 처리.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Keep
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // Returning true tells the WebView this callback will be invoked later;
            // onActivityResult delivers the pick or null.
            val intent = fileChooserParams.createIntent()
            fileChooserCallbackLollipop = filePathCallback
            startActivityForResult(intent, REQUEST_FILECHOOSER_LOLLIPOP)
            return true
        }
    }

    private var resultReceiver: ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Must run before setContentView, or the window feature request throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            super.onCreate(savedInstanceState)

            setContentView(binding.root)

            Timber.tag(TAG).d("KakaoWebViewActivity onCreate()")

            val title = intent.getStringExtra(EXTRA_TITLE)
            if (!title.isNullOrBlank()) {
                setTitle(title)
                Timber.tag("TITLE").v(title)
            }
            // Clients are installed before processContent starts the first load, so the first
            // redirect is already routed. resultReceiver is only set inside processContent, so an
            // exception thrown before that point reaches no listener.
            webView.setup()
            processContent()
        } catch (e: Exception) {
            sendErrorToListener(e)
            finish()
        }
    }

    override fun onPause() {
        if (useWebViewTimers) {
            webView.pauseTimers()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (useWebViewTimers) {
            webView.resumeTimers()
        }
    }

    private fun processContent() {
        val url: String? = intent.getStringExtra(KEY_URL)
        useWebViewTimers = intent.getBooleanExtra(KEY_USE_WEBVIEW_TIMERS, false)
        // API 33 has a typed getParcelableExtra; older levels use the untyped form and a safe
        // cast, which gives null for a wrong type.
        resultReceiver = if (Build.VERSION.SDK_INT >= 33)
            intent.getParcelableExtra(KEY_RESULT_RECEIVER, ResultReceiver::class.java) else
            intent.getParcelableExtra<Parcelable>(KEY_RESULT_RECEIVER) as? ResultReceiver
        val headers = if (Build.VERSION.SDK_INT >= 33)
            intent.getParcelableExtra(KEY_EXTRA_HEADERS, Bundle::class.java) else
            intent.getParcelableExtra<Parcelable>(KEY_EXTRA_HEADERS) as? Bundle

        // "ka" is written first, so an extra-headers Bundle that also has a "ka" key overrides it.
        // Bundle.getString returns null for entries that are not strings.
        this.headers["ka"] = this.intent.getStringExtra(EXTRA_KA)
        headers?.let {
            if (!it.isEmpty) {
                for (key in it.keySet()) {
                    this.headers[key] = it.getString(key)
                }
            }
        }
        Timber.tag(TAG).d("KakaoWebViewActivity processContent() = $url, ${this.headers}")

        // A missing or blank URL leaves the WebView empty and sends no result.
        if (!url.isNullOrBlank()) {
            binding.webView.loadUrl(url, this.headers)
        }
    }

    override fun finish() {
        // Closes without an exit animation, matching the NO_ANIMATION launch flag.
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onBackPressed() {
        // Back first walks the page history. Only when there is none does it report
        // "auth_code_cancel" as an error and close.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        sendCancelToListener()
        super.onBackPressed()
    }

    /**
     * Each callback is answered once and then cleared, so a late or repeated result for the same
     * request is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_FILECHOOSER) {
            if (fileChooserCallback == null) return

            val url = if (resultCode == Activity.RESULT_OK && data != null) data.data else null
            fileChooserCallback?.onReceiveValue(url)
            fileChooserCallback = null
        } else if (requestCode == REQUEST_FILECHOOSER_LOLLIPOP) {
            if (fileChooserCallbackLollipop == null) return

            // data(Uri?) 값이 null 이면 이미지 선택이 취소된 경우입니다.
            // if data is null, cancel to select the image.
            val url = if (resultCode == Activity.RESULT_OK && data != null) data.data else null
            // The array-based callback expects null for a cancelled pick, and a one-element array
            // otherwise.
            val result: Array<Uri>? = if (url == null) null else arrayOf(url)
            fileChooserCallbackLollipop?.onReceiveValue(result)
            fileChooserCallbackLollipop = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun WebView.setup() {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // Host lookup failed: show a network error and close.
                if (errorCode == -2 && !this@KakaoWebViewActivity.isFinishing) {
                    // Replaces the browser's error page with a blank one before the dialog
                    // appears. Dismissing the dialog closes the activity without sending a result.
                    view.loadData("", "text/html; charset=UTF-8", null)
                    AlertDialog.Builder(this@KakaoWebViewActivity)
                            .setMessage(R.string.kakaoi_sdk_network_unreachable)
                            .setPositiveButton(R.string.kakaoi_sdk_confirm, null)
                            .setOnDismissListener { this@KakaoWebViewActivity.finish() }.create().show()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.tag(TAG).d("shouldOverrideUrlLoading() = $url")
                if (url.startsWith("kakao") && url.contains("://oauth")) {
                    sendSuccessToListener(url)
                    finish()
                } else if (isKakaoHost(url)) {
                    binding.webView.loadUrl(url, headers)
                } else if (url.startsWith("mailto:", ignoreCase = true)) {
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                        startActivity(intent)
                        return true
                    } catch (e: Throwable) {
                        Timber.e(e)
                        return false
                    }
                } else if (url.startsWith("intent://", ignoreCase = true)) {
                    try {
                        // 설정 method중 INTENT_SCHEME을 사용하도록 매개변수를 1로 설정
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // Only allow browsable targets; ignore a component chosen by the page.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        val existPackage = intent.resolveActivity(packageManager)
                        if (existPackage != null) {
                            // 앱 실행
                            intent.component = existPackage
                            startActivity(intent)
                        }
                        return true
                    } catch (e: URISyntaxException) {
                        Timber.e(e)
                        return false
                    }
                } else {
                    // Any other URL, including non-Kakao http(s) pages, is offered to an external
                    // app; a missing handler is only logged.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (anf: ActivityNotFoundException) {
                        anf.localizedMessage?.let {
                            Timber.d(it)
                        }
                    }
                }
                return false
            }
        }
        webChromeClient = chromeClient
    }

    /**
     * Compares the lowercased host by suffix. For example, beta-kauth.kakao.com matches, while
     * accounts.kakao.com does not. A URL that does not parse, or has no host, gives false.
     */
    private fun isKakaoHost(url: String): Boolean {
        val host = runCatching { URI(url).host }.getOrNull()?.lowercase(Locale.US) ?: return false
        return host.endsWith(AUTH_URL) || host.endsWith(API_URL) || host.endsWith(ACCOUNT_URL)
    }

    private fun sendCancelToListener() {
        sendErrorToListener(Exception("auth_code_cancel"))
    }

    /**
     * Does nothing while no receiver has been read from the intent. Otherwise it sends
     * RESULT_ERROR with the throwable serialized under KEY_EXCEPTION.
     */
    private fun sendErrorToListener(t: Throwable) {
        resultReceiver?.let { resultReceiver ->
            resultReceiver.send(RESULT_ERROR, Bundle().apply { putSerializable(KEY_EXCEPTION, t) })
        }
    }

    /**
     * Sends RESULT_SUCCESS with the full redirect URL under KEY_REDIRECT_URL; extracting the code
     * is left to the receiver.
     */
    private fun sendSuccessToListener(url: String) {
        resultReceiver?.let { resultReceiver ->
            resultReceiver.send(RESULT_SUCCESS, Bundle().apply { putString(KEY_REDIRECT_URL, url) })
        }
    }

    companion object {

        private const val TAG = "KakaoWebView-bob"

        /**
         * Request codes that let onActivityResult tell the two file-chooser callbacks apart.
         */
        private const val REQUEST_FILECHOOSER = 417
        private const val REQUEST_FILECHOOSER_LOLLIPOP = 418

        /**
         * Result codes used in ResultReceiver.send; the Bundle keys below describe what each
         * result carries.
         */
        const val RESULT_SUCCESS = 0
        const val RESULT_ERROR = 1

        const val EXTRA_KA = "EXTRA_KA"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val KEY_URL = "key.url"
        const val KEY_REDIRECT_URL = "key.redirect.url"
        const val KEY_EXCEPTION = "key.exception"
        const val KEY_USE_WEBVIEW_TIMERS = "key.use.webview.timers"
        const val KEY_RESULT_RECEIVER = "key.result.receiver"
        const val KEY_EXTRA_HEADERS = "key.extra.headers"

        const val AUTH_URL = "kauth.kakao.com"
        const val API_URL = "kapi.kakao.com"
        const val ACCOUNT_URL = "kauth.kakao.com"

        /**
         * NEW_TASK lets a non-Activity context start this screen. Callers still have to add
         * KEY_URL, EXTRA_KA and KEY_RESULT_RECEIVER themselves.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, KakaoWebViewActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
            }
        }
    }
}
