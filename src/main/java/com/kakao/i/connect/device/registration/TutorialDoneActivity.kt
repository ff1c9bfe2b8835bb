/*
 * Ends the device tutorial with a screen whose analytics page, headline, tip and image depend on
 * the DEVICE_TYPE extra. DEVICE_CLASSIC and DEVICE_HEXA get the mini-tutorial content, and every
 * other value, including a missing extra, gets the app content. onCreate inflates the binding and
 * sets the content view, which triggers onContentChanged to fill in the views. Both buttons record
 * a click and close the screen, and one of them also opens the Melon settings.
 */
package com.kakao.i.connect.device.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityTutorialDoneBinding
import com.kakao.i.connect.service.inhouse.DeviceType
import com.kakao.i.connect.service.inhouse.MelonSettingActivity

class TutorialDoneActivity : BaseActivity() {
    /**
     * Computed once on first access from the same DEVICE_TYPE test used in onContentChanged, so
     * the analytics page always matches the content shown.
     */
    override val tiaraPage: Tiara.Event by lazy {
        val deviceType = intent.getSerializableExtra("DEVICE_TYPE")
        if (deviceType == DeviceType.DEVICE_CLASSIC || deviceType == DeviceType.DEVICE_HEXA) {
            Tiara.pageOf("미니튜토리얼", "step8", "tutorial")
        } else {
            Tiara.pageOf("멜론 설정 유도", "melon", "signin")
        }
    }
    private lateinit var binding: ActivityTutorialDoneBinding

    override fun onContentChanged() {
        super.onContentChanged()

        // A missing extra gives null, which equals neither device type, so it falls through to the
        // app content.
        val deviceType = intent.getSerializableExtra("DEVICE_TYPE")
        if (deviceType == DeviceType.DEVICE_CLASSIC || deviceType == DeviceType.DEVICE_HEXA) {
            binding.titleView.text = getString(R.string.tutorial_done_mini_headline)
            binding.message.text = getString(R.string.tutorial_done_mini_tip)
            // Within the mini branch, only DEVICE_HEXA gets the hexa image, and DEVICE_CLASSIC
            // gets the mini one.
            binding.image.setImageResource(
                if (deviceType == DeviceType.DEVICE_HEXA) R.drawable.img_hexa_melon
                else R.drawable.img_mini_melon
            )
        } else {
            binding.titleView.text = getString(R.string.tutorial_done_app_headline)
            binding.message.text = getString(R.string.tutorial_done_app_tip)
            binding.image.setImageResource(R.drawable.img_kakaoi_melon)
        }

        binding.btnSetupMelon.setOnClickListener {
            trackClick {
                click.copy = "멜론 설정하기"
                click.layer("melonsetting")
            }
            // finish() runs before startActivity, so Back from the Melon settings does not return
            // here.
            finish()
            startActivity(MelonSettingActivity.newIntent(this))
        }

        binding.btnAccomplish.setOnClickListener {
            trackClick {
                click.copy = "완료"
                click.layer("complete")
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be assigned before setContentView, because setContentView calls
        // onContentChanged, which reads binding.
        binding = ActivityTutorialDoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        /**
         * The only way shown to pass the DEVICE_TYPE extra that both the page selection and the
         * content selection read.
         */
        fun newIntent(context: Context, deviceType: DeviceType): Intent {
            return Intent(
                context,
                TutorialDoneActivity::class.java
            ).putExtra("DEVICE_TYPE", deviceType)
        }
    }
}
