/*
 * Shows one setting row with the current quick button label, plus a description. The label starts
 * from the quickButtonAction extra, or from saved state on recreation. Tapping the row opens a
 * chat bot deep link for a result. On return the setting is fetched from the server, its display
 * name is stored and the rows are rebuilt. If no app handles the link, a store page opens instead.
 */
package com.kakao.i.connect.device.config

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.os.Bundle
import androidx.core.net.toUri
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.SimpleItemWithDescription
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import io.reactivex.rxkotlin.subscribeBy

class QuickButtonSettingActivity : BaseSettingListActivity() {
    /**
     * Read once from the intent; NONE does no locking, so it should be read from one thread only.
     */
    private val aiid: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("AIID") }
    /**
     * Text shown in the row's description; it stays empty until set from the intent, saved state
     * or the server.
     */
    private var quickButtonText = ""

    companion object {
        /**
         * Request code matched in onActivityResult to trigger a refresh.
         */
        private const val REQ_CHAT_BOT = 8824

        fun newIntent(context: Context, aiid: String, quickButtonAction: String): Intent =
            Intent(context, QuickButtonSettingActivity::class.java)
                .putExtra("TITLE", context.getString(R.string.quick_button_setting_title))
                .putExtra("AIID", aiid)
                .putExtra("quickButtonAction", quickButtonAction)
    }

    @SuppressLint("CheckResult")
    private fun fetchQuickButtonSetting() {
        // The id goes in as a string of the form "AIID <id>"; a null displayName becomes "".
        api.getQuickButtonSetting("AIID $aiid")
            .map { it.displayName }
            .subscribeBy(onError = {
                showError(it)
            }, onSuccess = {
                this@QuickButtonSettingActivity.quickButtonText = it ?: ""
                reloadItems()
            })
    }

    override fun loadItems(): List<ViewInjector<*>> {
        return mutableListOf<ViewInjector<*>>().apply {
            add(
                SimpleItemWithDescription(
                    title = getString(R.string.quick_button_setting),
                    description = getString(R.string.quick_button_status, quickButtonText),
                    action = {
                        try {
                            val uri = "kakaoplus://plusfriend/talk/bot/@헤이카카오/미니헥사 퀵버튼 설정".toUri()
                            // Started for a result so that returning here refetches the setting;
                            // if nothing handles the URI, ActivityNotFoundException is caught
                            // below.
                            startActivityForResult(Intent(ACTION_VIEW, uri), REQ_CHAT_BOT)
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(ACTION_VIEW, "market://details?id=com.kakao.talk".toUri()))
                        }
                    }
                )
            )
            add(Description(R.string.quick_button_setting_description))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The result code is not checked, so the refetch also runs when the user cancels.
            REQ_CHAT_BOT -> fetchQuickButtonSetting()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state wins over the intent, so text fetched from the server survives recreation.
        // It is set before super.onCreate, so it is in place before the base class's setup runs.
        val bundle = savedInstanceState ?: intent.extras
        bundle?.getString("quickButtonAction", "")?.let {
            quickButtonText = it
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same key that onCreate reads back.
        outState.putString("quickButtonAction", quickButtonText)
        super.onSaveInstanceState(outState)
    }
}
