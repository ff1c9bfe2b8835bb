/*
 * Shows the voice profile tutorial through view binding. Close simply finishes the activity.
 * Confirm logs the click, opens VoiceProfileDeviceSelectActivity and then finishes this screen, so
 * pressing back from device selection does not return to the tutorial.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.connect.Analytics
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.TutorialBinding

class VoiceProfileTutorialActivity : BaseActivity() {
    override val logger = Analytics.newBuilder("목소리 학습 방법", "howto", "voiceprofile")

    private lateinit var binding: TutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and set as the content before listeners are attached to its
        // buttons.
        binding = TutorialBinding.inflate(layoutInflater).also {
            setContentView(it.root)

            it.btnClose.setOnClickListener {
                finish()
            }

            it.btnConfirm.setOnClickListener {
                logClick {
                    event().label("확인")
                    event().code("confirm")
                }
                startActivity(VoiceProfileDeviceSelectActivity.newIntent(this))
                finish()
            }
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, VoiceProfileTutorialActivity::class.java)
        }
    }
}
