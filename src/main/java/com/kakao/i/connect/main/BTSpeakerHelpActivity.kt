/*
 * Shows a two-section help list for a Bluetooth speaker. The first message is filled with a
 * wake-up word. The word starts as a fixed default. onCreate fetches the devices, takes the
 * default one's display name and calls reloadItems so the list is rebuilt with it.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.kakao.i.appserver.getApi
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleTwoLineThin
import com.kakao.i.connect.device.config.SettingsAdapter

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class BTSpeakerHelpActivity : BaseSettingListActivity() {

    private var wakeUpWord: String = DEFAULT_WUW

    /**
     * Builds a fresh list on each call, reading wakeUpWord at that moment, so a reload after the
     * fetch shows the device's word.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        add(Margin(12, R.color.white))
        add(SimpleTwoLineThin(getString(R.string.btspeaker_help_subtitle1), getString(R.string.btspeaker_help_message1, wakeUpWord)))
        add(Margin(12, R.color.white))
        // A margin without the white color separates the two white-padded sections.
        add(Margin(12))
        add(Margin(12, R.color.white))
        add(SimpleTwoLineThin(getString(R.string.btspeaker_help_subtitle2), getString(R.string.btspeaker_help_message2)))
        add(Margin(12, R.color.white))
    }

    companion object {
        private const val DEFAULT_WUW = "헤이어시스턴트"
        fun newIntent(context: Context) = Intent(context, BTSpeakerHelpActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.btspeaker_help_title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getApi().getDevices()
            .map { it.devices }
            .map { devices -> devices.first { it.isDefault } }
            .subscribeBy(
                onError = { },
                onSuccess = {
                    wakeUpWord = it.deviceProfile.wuwDisplayName ?: DEFAULT_WUW
                    reloadItems()
                }
            )
            .addTo(disposables)
    }
}
