/*
 * Shows a power-on guide for the speaker model passed in the intent, then moves on to that model's
 * report screen. onCreate reads the type that newIntent stored as a Serializable extra. It picks
 * the guide page layout and the message string from whether the type is hexa. It also updates the
 * message as the pager reports page changes. The continue button starts the hexa or the mini
 * report activity and finishes this one.
 */
package com.kakao.i.connect.device.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityErrorReportGuideBinding
import com.kakao.i.connect.databinding.ViewTurnOnSpeakerBinding
import com.kakao.i.connect.device.registration.newPagerAdapterWithLayouts
import com.kakao.i.connect.device.registration.pageChanges
import com.kakao.i.connect.device.registration.setupWithIndicator
import com.kakao.i.connect.service.inhouse.DeviceType
import com.kakao.i.connect.util.extension.onClick
import kotlinx.coroutines.launch

class ErrorReportGuideActivity : BaseActivity() {

    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityErrorReportGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the activity is started without the extra from newIntent, the value is null and this
        // non-null cast throws.
        val deviceType = (intent.getSerializableExtra(DEVICE_TYPE) as DeviceType)
        // Any type other than hexa is treated as classic, and newIntent admits only these two.
        val isHexa = deviceType === DeviceType.DEVICE_HEXA
        // The guide views sit inside the activity layout, so they are bound from its root rather
        // than inflated separately.
        val turnOnSpeakerBinding = ViewTurnOnSpeakerBinding.bind(binding.root)
        turnOnSpeakerBinding.pager.adapter = newPagerAdapterWithLayouts(
            if (isHexa) R.layout.page_guide_turn_on_hexa else R.layout.page_guide_turn_on_classic
        )
        turnOnSpeakerBinding.pager.setupWithIndicator(turnOnSpeakerBinding.pageIndicator)

        // This list is looked up by the page number emitted from pageChanges, and it holds one
        // entry, for page 0.
        val messageTexts = listOf(
            if (isHexa) R.string.label_wait_speaker_hexa_desc else R.string.label_wait_speaker_classic_desc,
        )
        // The collection runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            turnOnSpeakerBinding.pager.pageChanges().collect { page ->
                turnOnSpeakerBinding.message.setText(messageTexts[page])
            }
        }
        binding.btnContinue.onClick {
            if (isHexa) {
                startActivity(HexaErrorReportActivity.newIntent(this))
            } else {
                startActivity(MiniErrorReportActivity.newIntent(this))
            }
            // Finishing here means that going back from the report screen skips this guide.
            finish()
        }

    }

    companion object {
        private const val DEVICE_TYPE = "DEVICE_TYPE"

        fun newIntent(context: Context, deviceType: DeviceType): Intent {
            // Throws IllegalArgumentException for any other type before the intent is built.
            require(deviceType == DeviceType.DEVICE_CLASSIC || deviceType == DeviceType.DEVICE_HEXA) { "Unsupported type $deviceType" }
            return Intent(context, ErrorReportGuideActivity::class.java)
                .putExtra(DEVICE_TYPE, deviceType)
        }
    }
}
