/*
 * Shows one terms document from the app server in the inherited web view. `processContent` reads
 * the term id that `newIntent` put in the intent, fetches the term on a new thread and handles the
 * reply on the main thread. On success it sets the screen title and loads the body into the web
 * view. On failure it shows a network toast. The subscription is added to `disposables`.
 */
package com.kakao.i.connect.main.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.util.StringUtils
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class EULADetailActivity : BaseWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestPermissionOnResume(false)
    }

    override fun processContent() {
        // A missing extra yields -1, which is still sent to the server as the term id.
        val termId = intent.getIntExtra(TERM_ID, -1)

        val termsWithContent = api.getTermsWithContentForOpen(termId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // subscribe with an error handler and a success handler
        termsWithContent.subscribeBy(
            {
                Toast.makeText(
                    this,
                    R.string.kakaoi_sdk_agent_unstable_network_connection,
                    Toast.LENGTH_LONG
                ).show()
            },
            {
                title = it.title
                // A format of "url" means the body is an address to open. Any other format is
                // rendered as inline HTML with no base URL, so relative links in it have nothing
                // to resolve against.
                if (StringUtils.equals(it.format, "url")) {
                    commonViews.webView.loadUrl(it.body!!)
                } else {
                    commonViews.webView.loadDataWithBaseURL(null, it.body!!, "text/html", "utf-8", null)
                }
            }
        ).addTo(disposables)
    }

    companion object {
        private const val TERM_ID = "TERM_ID"

        fun newIntent(context: Context, termId: Int) =
            Intent(context, EULADetailActivity::class.java)
                .putExtra(TERM_ID, termId)
    }

}
