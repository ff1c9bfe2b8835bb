/*
 * Settings screen with one always-enabled switch for the phone-call feature and a guide text below
 * it. The switch reads its state from the phonecallAllowed entry of KakaoI.getFavor(). A toggle
 * sends the new value as the string "true" or "false" to the system controller for the current
 * AIID. The subtitle shows the device name passed through newIntent, or the app's display name
 * when none was given.
 */
package com.kakao.i.connect.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.KakaoI
import com.kakao.i.connect.ConnectAppSystem
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.device.config.SettingsAdapter

class AppPhoneCallSettingActivity : BaseSettingListActivity() {
    override val tiaraPage = Tiara.pageOf(
        "전화하기 설정",
        "callsettings",
        "appsetting"
    )

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            add(
                SimpleSwitch(
                    R.string.phone_call_service_name,
                    { true },
                    { KakaoI.getFavor()["phonecallAllowed", true] },
                    { _, isChecked ->
                        this@AppPhoneCallSettingActivity.trackToggle("전화하기", isChecked)
                        KakaoI.getSuite()
                            .systemController
                            .requestUpdate(
                                KakaoI.getAIID(),
                                mapOf(ConnectAppSystem.ConnectAppOption.PHONE_CALL_ALLOWED.key to isChecked.toString())
                            )
                        // Set on every toggle, even one that switches the value back, so the
                        // caller gets RESULT_OK whenever the switch was used.
                        setResult(Activity.RESULT_OK)
                    }
                )
            )
            add(Description(R.string.phone_call_service_guide))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.phone_call_service_setting)
        setSubtitle(intent?.getStringExtra("DEVICE_NAME") ?: getString(R.string.heykakao_app_display_name))
    }

    companion object {
        fun newIntent(context: Context, deviceTitle: String?): Intent =
            Intent(context, AppPhoneCallSettingActivity::class.java)
                .putExtra("DEVICE_NAME", deviceTitle)
    }
}
