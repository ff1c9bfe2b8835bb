/*
 * Shows a speaker-connection progress panel and its step checklist. The constructor checks once
 * whether the SSID contains "HEXA" and from that picks the device image, which of two LED
 * animation views to use and which animation resources to play. show and hide toggle the whole
 * panel and start or cancel the LED animation for a connecting or complete state.
 * showConnectingStep resets three step rows to a dimmed pending look, then advances them from a
 * status code. stepsLayout is a descendant of itemView, so the rows appear only while show has
 * left itemView visible.
 */
package com.kakao.i.connect.device.registration

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StepViewHolder(private val itemView: View, speakerSsid: String) {
    private val textStep: TextView = itemView.findViewById(R.id.textStep)
    private val deviceImage: ImageView = itemView.findViewById(R.id.deviceImage)
    private val ledProgressClassic: LottieAnimationView = itemView.findViewById(R.id.ledProgress)
    private val ledProgressHexa: LottieAnimationView = itemView.findViewById(R.id.ledProgressHexa)
    private val modeMessage: TextView = itemView.findViewById(R.id.mode_message)

    private val stepsLayout = itemView.findViewById<View>(R.id.stepsLayout)
    private val textStep1: TextView = itemView.findViewById(R.id.textStep1)
    private val progressView1: LottieAnimationView = itemView.findViewById(R.id.progress1)
    private val iconCheck1 = itemView.findViewById<View>(R.id.iconCheck1)
    private val textStep2: TextView = itemView.findViewById(R.id.textStep2)
    private val progressView2: LottieAnimationView = itemView.findViewById(R.id.progress2)
    private val iconCheck2 = itemView.findViewById<View>(R.id.iconCheck2)
    private val textStep3: TextView = itemView.findViewById(R.id.textStep3)
    private val progressView3: LottieAnimationView = itemView.findViewById(R.id.progress3)
    private val iconCheck3 = itemView.findViewById<View>(R.id.iconCheck3)

    /**
     * Case-sensitive match, so an SSID with only lowercase "hexa" takes the classic branch.
     */
    private val isHexa = speakerSsid.contains("HEXA")
    /**
     * Holds whichever of the two Lottie views init made visible; show and hide act only on this
     * one.
     */
    private val ledProgress: LottieAnimationView
    @RawRes
    private val animConnecting: Int
    @RawRes
    private val animConnected: Int

    /**
     * Each branch must assign ledProgress and both animation vals, since they are vals with no
     * initializer.
     */
    init {
        if (isHexa) {
            deviceImage.setImageResource(R.drawable.img_hexa_off)
            ledProgressHexa.visibility = VISIBLE
            ledProgressClassic.visibility = GONE
            ledProgress = ledProgressHexa
            animConnecting = R.raw.hexa_yellowlight_set
            animConnected = R.raw.hexa_whitelight_set
        } else {
            deviceImage.setImageResource(R.drawable.img_mini_off)
            ledProgressHexa.visibility = GONE
            ledProgressClassic.visibility = VISIBLE
            ledProgress = ledProgressClassic
            animConnecting = R.raw.yellowlight_set
            animConnected = R.raw.whitecomplete
        }
    }

    /**
     * Only row 1 changes here; rows 2 and 3 keep the dimmed pending text and colour from the reset
     * in showConnectingStep.
     */
    private fun step0() {
        textStep1.text = getString(R.string.connecting_step_0_b)
        textStep1.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))
        progressView1.visibility = VISIBLE
    }

    /**
     * Marks row 1 done with a check icon and puts row 2 in progress; each later step repeats the
     * earlier rows so it does not depend on which step ran before.
     */
    private fun step1() {
        textStep1.text = getString(R.string.connecting_step_0_c)
        textStep1.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))
        progressView1.visibility = GONE
        iconCheck1.visibility = VISIBLE

        textStep2.text = getString(R.string.connecting_step_1_b)
        textStep2.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))
        progressView2.visibility = VISIBLE
    }

    private fun step2() {
        textStep1.text = getString(R.string.connecting_step_0_c)
        textStep1.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))
        progressView1.visibility = GONE
        iconCheck1.visibility = VISIBLE

        textStep2.text = getString(R.string.connecting_step_1_c)
        textStep2.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))

        progressView2.visibility = GONE
        iconCheck2.visibility = VISIBLE

        textStep3.text = getString(R.string.connecting_step_2_b)
        textStep3.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))
        progressView3.visibility = VISIBLE
    }

    /**
     * All three rows end checked with no progress spinner visible.
     */
    private fun step3() {
        textStep1.text = getString(R.string.connecting_step_0_c)
        textStep1.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))
        progressView1.visibility = GONE
        iconCheck1.visibility = VISIBLE

        textStep2.text = getString(R.string.connecting_step_1_c)
        textStep2.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))

        progressView2.visibility = GONE
        iconCheck2.visibility = VISIBLE

        textStep3.text = getString(R.string.connecting_step_2_c)
        textStep3.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))
        progressView3.visibility = GONE
        iconCheck3.visibility = VISIBLE
    }

    fun hide() {
        itemView.visibility = GONE
        // Stops the LED animation so it does not keep playing while the panel is hidden.
        ledProgress.cancelAnimation()
    }

    fun show(state: Int, type: String) {
        itemView.visibility = VISIBLE
        // A type that is neither SOFTAP nor BLE leaves modeMessage with whatever text it already
        // had.
        if (StringUtils.equals(type, DeviceScanActivity.SOFTAP)) {
            modeMessage.setText(R.string.connect_over_wifi)
        } else if (StringUtils.equals(type, DeviceScanActivity.BLE)) {
            modeMessage.setText(R.string.connect_over_ble)
        }
        // Visibility is set again on every show, even though init already chose it.
        ledProgressHexa.visibility = if (isHexa) VISIBLE else GONE
        ledProgressClassic.visibility = if (isHexa) GONE else VISIBLE
        // 2: connecting to the speaker, 4: connected
        when(state) {
            ConnectingState.CONNECTING -> {
                textStep.setText(R.string.connecting_to_speaker)
                ledProgress.run {
                    setAnimation(animConnecting)
                    playAnimation()
                }
            }
            ConnectingState.COMPLETE -> {
                textStep.setText(R.string.connect_succeed)
                ledProgress.run {
                    setAnimation(animConnected)
                    playAnimation()
                }
            }
        }
    }

    fun showConnectingStep(code: String? = null) {
        // Runs the update on the main dispatcher so the views are touched on the UI thread,
        // whatever thread calls this; the change appears only once the coroutine is dispatched.
        GlobalScope.launch(Dispatchers.Main) {
            stepsLayout.visibility = VISIBLE

            textStep1.text = getString(R.string.connecting_step_0_a)
            textStep2.text = getString(R.string.connecting_step_1_a)
            textStep3.text = getString(R.string.connecting_step_2_a)

            // Resets every row first so a repeated or earlier code leaves no stale check icon or
            // spinner; the chosen stepN then turns on only the views it needs.
            arrayOf(textStep1, textStep2, textStep3).forEach {
                it.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black_30))
            }
            arrayOf(
                progressView1,
                progressView2,
                progressView3,
                iconCheck1,
                iconCheck2,
                iconCheck3
            ).forEach {
                it.visibility = GONE
            }
            // Example: "WI:OK" runs step1, so row 1 shows a check and row 2 shows a spinner;
            // "C:OK" gives two checks and a spinner on row 3; null or any unmatched code runs
            // step0, which leaves only row 1 in progress.
            when (code) {
                "WI:OK" -> step1()
                "C:OK" -> step2()
                "A:OK" -> step3()
                else -> step0()
            }
        }
    }

}
