/*
 * Shows the quick-button tutorial screen and, on continue, moves to the KakaoTalk tutorial step
 * for the same device, then finishes. The device identifier and name come in through the extras
 * set by newIntent.
 */
package com.kakao.i.connect.device.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityTutorialQuickButtonBinding

class TutorialQuickButtonActivity : BaseActivity() {
    companion object {
        fun newIntent(context: Context, aiid: String, deviceName: String): Intent {
            return Intent(
                context,
                TutorialQuickButtonActivity::class.java
            ).apply {
                putExtra("DEVICE_IDENTIFIER", aiid)
                putExtra("DEVICE_NAME", deviceName)
            }
        }
    }

    private lateinit var binding: ActivityTutorialQuickButtonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorialQuickButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.continueBtn.setOnClickListener {
            intent?.run {
                val deviceId = getStringExtra("DEVICE_IDENTIFIER")
                // The !! throws if the activity was started without DEVICE_NAME, for example not
                // through newIntent.
                val deviceName = getStringExtra("DEVICE_NAME")!!
                // isHexa is always true here, so a non-null id leads to DEVICE_HEXA, and a null id
                // still takes the META_APP fallback.
                startActivity(
                    TutorialKakaoTalkSettingActivity.newIntent(
                        this@TutorialQuickButtonActivity,
                        deviceId,
                        deviceName,
                        true
                    )
                )
                finish()
            }
        }
    }
}
