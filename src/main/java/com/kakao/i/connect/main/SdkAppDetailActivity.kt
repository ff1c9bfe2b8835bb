package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.util.CommonUtils

////////////////////////////////////////////////////////////////////////////////////////////////////
// region SdkAppDetailActivity

class SdkAppDetailActivity: BaseWebViewActivity() {
    companion object {
        private const val ARG_APP_ID = "appId"

        @JvmStatic
        fun newIntent(context: Context, appId: Int): Intent {
            return Intent(context, SdkAppDetailActivity::class.java).putExtra(ARG_APP_ID, appId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.title_inside)
    }

    override fun onUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        // Returning true consumes the link even when it has no open parameter, so such links do
        // nothing.
        return if (uri != null && uri.scheme == "app" && uri.host == "sdkfamily") {
            val target = uri?.getQueryParameter("open")
            if (target != null) {
                CommonUtils.launchOrInstallIntent(this, target).let {
                    when (it.action) {
                        // An ACTION_VIEW result starts only after the user confirms in a dialog,
                        // while any other intent starts at once.
                        Intent.ACTION_VIEW -> {
                            AlertDialog.Builder(this)
                                .setMessage(R.string.inside_market_msg)
                                .setPositiveButton(R.string.confirm) { _, _ -> startActivity(it) }
                                .setNegativeButton(R.string.cancel, null)
                                .show()
                        }
                        else -> startActivity(it)
                    }
                }
            }
            true
        } else {
            super.onUrlLoading(view, url)
        }
    }

    override fun processContent() {
        // The double-bang lookups throw if the activity was started without extras, so start it
        // through newIntent.
        val appId = intent!!.extras!!.getInt(ARG_APP_ID)
        disposables.add(connectApi.getSdkAppDetail(appId)
            .subscribeBy({ showError(it); finish() }) {
                // With a null base URL, relative links in the HTML are not resolved against any
                // server.
                commonViews.webView.loadDataWithBaseURL(null, it.body!!, "text/html", "utf-8", null)
            })
    }
}
