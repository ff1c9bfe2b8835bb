/*
 * Opens the support FAQ page in the inherited web view, passing the title, the target URL and the
 * request headers as intent extras.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.main.BaseWebViewActivity

class QAActivity : BaseWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, QAActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_qa))
                // Path segments and query parameters are appended in order, giving
                // inquiry/faq?service=7&page=1&layer=cs under the support host.
                putExtra("URL", Uri.parse("https://support-center.example").buildUpon()
                        .appendPath("inquiry")
                        .appendPath("faq")
                        .appendQueryParameter("service", "7")
                        .appendQueryParameter("page", "1")
                        .appendQueryParameter("layer", "cs")
                        .build()
                        .toString()
                )
                // The access token is captured when the intent is built, not when the page loads;
                // with no token the header value is an empty string.
                putExtra("HEADERS", hashMapOf(
                        "AUTHORIZATION" to (KakaoI.getAccessToken() ?: "")))
            }
        }
    }
}
