/*
 * Web screen that shows a bundled HTML page in the base activity's web view and takes its title
 * from the launch intent. newIntent supplies that title; when the extra is missing, the title set
 * by the base activity stays.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.kakao.i.connect.main.BaseWebViewActivity
import java.io.File

class AppOSAActivity : BaseWebViewActivity() {

    companion object {
        private const val TITLE = "TITLE"

        fun newIntent(context: Context, title: String): Intent =
            Intent(context, AppOSAActivity::class.java).apply {
                putExtra(TITLE, title)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(TITLE)?.let { title = it }
        commonViews.webView.loadUrl(Uri.fromFile(File("//android_asset/connect_osa.html")).toString())
    }
}
