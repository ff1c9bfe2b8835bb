/*
 * Runs the KakaoTalk step of the tutorial by reusing DeviceKakaoTalkSettingActivity with a layout
 * that has a continue button. newIntent builds the base setting intent and then points it at this
 * subclass. Continue passes the device type on to TutorialDoneActivity and closes this screen. The
 * analytics page depends on whether DEVICE_TYPE is a speaker type.
 */
package com.kakao.i.connect.device.registration

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.databinding.ActivityDefaultListWithButtonBinding
import com.kakao.i.connect.service.inhouse.DeviceKakaoTalkSettingActivity
import com.kakao.i.connect.service.inhouse.DeviceServiceSettingBaseActivity
import com.kakao.i.connect.service.inhouse.DeviceType

class TutorialKakaoTalkSettingActivity : DeviceKakaoTalkSettingActivity() {

    companion object {
        fun newIntent(
            context: Context,
            deviceId: String? = null,
            deviceName: String = "",
            isHexa: Boolean = false
        ): Intent {
            // With a deviceId, the intent targets that device as DEVICE_HEXA or DEVICE_CLASSIC
            // depending on isHexa. Without one, it falls back to the fixed "kakaoi_app" id with an
            // empty name and META_APP, and isHexa and deviceName are then ignored.
            return (deviceId?.let {
                DeviceServiceSettingBaseActivity.newIntent(
                    context, "talk",
                    deviceId, deviceName, if (isHexa) DeviceType.DEVICE_HEXA else DeviceType.DEVICE_CLASSIC
                )
            } ?: DeviceServiceSettingBaseActivity.newIntent(
                context, "talk",
                "kakaoi_app",
                "",
                DeviceType.META_APP
            )).apply {
                // Reuse the base setting intent but launch this tutorial screen instead
                component = ComponentName(context, TutorialKakaoTalkSettingActivity::class.java)
            }
        }
    }

    override val tiaraPage: Tiara.Event by lazy {
        // DEVICE_CLASSIC and DEVICE_HEXA map to tutorial step 7, and anything else maps to the
        // sign-in prompt page.
        val deviceType = intent.getSerializableExtra("DEVICE_TYPE")
        if (deviceType == DeviceType.DEVICE_CLASSIC || deviceType == DeviceType.DEVICE_HEXA) {
            Tiara.pageOf("미니튜토리얼", "step7", "tutorial")
        } else {
            Tiara.pageOf("카톡 설정 유도", "talk", "signin")
        }
    }

    /**
     * Lazy, so the base class can use it whenever it first asks, without an onCreate assignment.
     */
    override val binding: ActivityDefaultListWithButtonBinding by lazy {
        ActivityDefaultListWithButtonBinding.inflate(layoutInflater)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        hideNavigationButton()
        binding.button.setText(R.string.btn_continue)
        binding.button.setOnClickListener {
            trackClick {
                click.copy = "계속"
                click.layer("continue")
            }
            // If the extra is missing or not a DeviceType, the cast gives null and DEVICE_CLASSIC
            // is used. A META_APP value passes through and makes TutorialDoneActivity show its app
            // content.
            val deviceType = intent.getSerializableExtra("DEVICE_TYPE")
            startActivity(
                TutorialDoneActivity.newIntent(
                    this@TutorialKakaoTalkSettingActivity,
                    deviceType = deviceType as? DeviceType ?: DeviceType.DEVICE_CLASSIC
                )
            )
            finish()
        }
    }
}
