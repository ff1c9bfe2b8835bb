/*
 * Shows one policy document in the inherited web view, chosen by the integer id that newIntent
 * stores under KEY. Once the content is set, the id is read back, the policy is fetched through
 * api, and its body is rendered either as HTML or as a URL to load. A missing id closes the screen
 * with a toast instead.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.util.StringUtils.equals

class PolicyContentsActivity : BaseWebViewActivity() {

    override fun onContentChanged() {
        super.onContentChanged()
        // -1 is the default when the extra is absent, as in an intent not built by newIntent, and
        // it takes the toast-and-finish branch; a real id such as 3 goes on to the fetch.
        val policyId = intent.getIntExtra(KEY, -1)
        if (policyId == -1) {
            Toast.makeText(this, R.string.kakaoi_sdk_agent_unstable_network_connection, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            api.getPolicyWithContent(policyId)
                    .subscribe({
                        title = it.title
                        // A "url" policy carries a link in its body, anything else carries HTML
                        if (!equals(it.format, "url")) {
                            commonViews.webView.loadDataWithBaseURL(null, it.body!!, "text/html", "utf-8", null)
                        } else {
                            commonViews.webView.loadUrl(it.body!!)
                        }
                        updatePage(true) {
                            common.name = it.title
                            common.page = it.name
                        }
                    }, {
                        showError(it)
                    })
        }

    }

    companion object {
        private const val KEY = "KEY"

        fun newIntent(context: Context, policyId: Int): Intent {
            val intent = Intent(context, PolicyContentsActivity::class.java)
            intent.putExtra(KEY, policyId)
            return intent
        }
    }
}
