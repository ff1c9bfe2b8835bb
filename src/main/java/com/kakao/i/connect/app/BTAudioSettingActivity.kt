/*
 * Settings screen for a Bluetooth device's microphone: a switch bound to the suite config's
 * isBTMicEnabled flag, then a description matching its current state. A toggle writes the flag and
 * calls reloadItems, so loadItems runs again and the description changes text. newIntent passes
 * the screen title as the TITLE extra.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.device.config.SettingsAdapter

class BTAudioSettingActivity : BaseSettingListActivity() {
    override val tiaraPage =
        Tiara.pageOf("블루투스 오디오 설정", "bluetoothaudio", "appsetting")

    override fun loadItems(): MutableList<SettingsAdapter.ViewInjector<*>> {
        val list = mutableListOf<SettingsAdapter.ViewInjector<*>>()

        list.add(
            SimpleSwitch(
                R.string.setting_bluetooth_mic_title,
                { true },
                { KakaoI.getSuite().config.isBTMicEnabled },
                { _, isChecked ->
                    trackToggle("블루투스 기기 마이크 사용", isChecked)
                    KakaoI.getSuite().config.isBTMicEnabled = isChecked
                    reloadItems()
                }
            )
        )
        // Read after the switch is built, so a reload chooses the on or off description from the
        // value just written.
        val isEnabled = KakaoI.getSuite().config.isBTMicEnabled
        list.add(
            Description(
                if (isEnabled) R.string.setting_bluetooth_mic_on
                else R.string.setting_bluetooth_mic_off
            )
        )

        return list
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, BTAudioSettingActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.setting_bluetooth_audio_title))
            }
        }
    }
}
