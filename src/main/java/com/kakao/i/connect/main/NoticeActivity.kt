/*
 * Opens the notice web page in the shared web view screen with a title from resources, and clears
 * the notice badge when the screen is created.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.util.Badge
import timber.log.Timber

class NoticeActivity : BaseWebViewActivity() {
    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(
                context,
                NoticeActivity::class.java
            ).also {
                it.putExtra(
                    "TITLE",
                    context.getString(
                        R.string.title_notice
                    )
                )
                // The URL extra is added only when the "notice-url" remote config entry exists;
                // otherwise the intent carries only the title.
                RemoteConfigManager.getConfig<RemoteConfigField.UrlData>("notice-url")?.let { urlData ->
                    it.putExtra(
                        "URL",
                        urlData.url
                    )
                    Timber.d("URL : ${urlData.url}")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change.
        BadgeManager.clear(Badge.NOTICE)
    }
}
