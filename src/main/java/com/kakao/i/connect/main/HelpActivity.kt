/*
 * Opens the help page in the shared web view screen, with the title taken from resources and the
 * address taken from remote config.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager

class HelpActivity : BaseWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            // When there is no help-url config, the intent carries no URL extra; a value of
            // another config type makes the cast throw.
            return Intent(context, HelpActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_help))
                (RemoteConfigManager.getConfig("help-url") as RemoteConfigField.UrlData?)?.let { data ->
                    putExtra("URL", data.url)
                }
            }
        }
    }
}
