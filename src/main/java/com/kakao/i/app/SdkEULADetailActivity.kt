/*
 * Reads a term id from the launching intent, asks the app server for that term with its content,
 * and puts the title and document into a WebView. A chrome client keeps the progress bar visible
 * until loading reaches 100. The request is tied to the activity's lifecycle through
 * bindLifeCycle.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.Keep
import com.kakao.i.R
import com.kakao.i.appserver.api
import com.kakao.i.databinding.KakaoiSdkActivityEulaDetailBinding
import com.kakao.i.util.StringUtils
import io.reactivex.rxkotlin.subscribeBy

/**
 * Shows one term's document: a link when its format is "url", else the inline HTML body.
 */
@Keep
class SdkEULADetailActivity : BaseActivity() {
    private lateinit var binding: KakaoiSdkActivityEulaDetailBinding

    companion object {
        private const val TERM_ID = "TERM_ID"

        /**
         * This is the way to open the screen, since onCreate reads the id only from the TERM_ID
         * extra.
         */
        fun newIntent(context: Context, termId: Int): Intent =
            Intent(context, SdkEULADetailActivity::class.java)
                .putExtra(TERM_ID, termId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KakaoiSdkActivityEulaDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showNavigationButton {
            finish()
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }

        // Without the extra the id is -1, and that value is still sent in the request.
        val termId = intent.getIntExtra(TERM_ID, -1)
        api.getTermsWithContentForOpen(termId).subscribeBy(onError = {
            // On failure only a toast appears; the screen stays open with an empty page.
            Toast.makeText(this, R.string.kakaoi_sdk_unstable_network_connection, Toast.LENGTH_LONG).show()
        }, onSuccess = {
            title = it.title
            if (StringUtils.equals(it.format, "url")) {
                // The !! requires the term to arrive with a body; for format "url" that body is
                // the address that gets loaded.
                binding.webView.loadUrl(it.body!!)
            } else {
                // Base and history URLs are null, so the HTML is shown as given and decoded as
                // UTF-8.
                binding.webView.loadDataWithBaseURL(null, it.body!!, "text/html", "utf-8", null)
            }
        }).run { bindLifeCycle() }
    }
}
