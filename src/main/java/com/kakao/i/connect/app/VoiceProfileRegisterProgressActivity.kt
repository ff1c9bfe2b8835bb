/*
 * Shows the progress of a voice profile registration as a circular bar filled in degrees, driven
 * by callbacks from VoiceProfileRegisterController. The launching intent supplies the device name
 * and the step bounds, which are read once content is set. In onResume the activity adds itself as
 * listener and connects the KakaoI suite connection, and onPause undoes both; onStop finishes it,
 * so leaving the screen abandons the flow. Each callback moves to the main thread, turns a step
 * index into a fraction of maxStep and animates the bar; success, failure and a confirmed cancel
 * all end the activity.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.Analytics
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.AppServerApi
import com.kakao.i.connect.api.message.RegistrationResultBody
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.main.council.VoiceProfileRegisterController
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class VoiceProfileRegisterProgressActivity :
    BaseActivity(),
    VoiceProfileRegisterController.RegistrationListener {

    override val logger = Analytics.newBuilder("목소리 학습", "learning", "voiceprofile")
    private val cancelButton: Button by lazy { findViewById(R.id.btn_cancel) }
    private val guideDescView: TextView by lazy { findViewById(R.id.tv_register_guide_desc) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progress_circle) }

    private lateinit var flickerAnimation: Animation
    private var deviceName: String = ""
    private var cancelDialog: AlertDialog? = null
    /**
     * Last step reported while the status was IN_PROGRESS, sent with the analytics event; it is 1
     * until such a callback arrives.
     */
    private var currentStep = 1
    private var minStep = 1
    private var maxStep = 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flickerAnimation = AnimationUtils.loadAnimation(this, R.anim.flicker)
        setContentView(R.layout.activity_voice_profile_register_progress)
        // Keeps the display on, since a screen turning off would pause and stop the activity, and
        // onStop finishes it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Runs from setContentView in onCreate; EXTRA_NAME must be present because the !! throws when
     * it is missing, while the step bounds fall back to 1 and 6.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        deviceName = intent.getStringExtra(EXTRA_NAME)!!
        minStep = intent.getIntExtra(EXTRA_MIN_STEP, 1)
        maxStep = intent.getIntExtra(EXTRA_MAX_STEP, 6)
        showRegisterInstruction()
        cancelButton.setOnClickListener {
            logClick {
                event().label("취소")
                event().code("cancel")
            }
            showCancelDialog()
        }
    }

    /**
     * Any stop, including moving to the background, ends the activity, so registration cannot be
     * resumed by returning to it.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

    /**
     * Dismissing the dialog and dropping the listener keeps callbacks away from a paused screen;
     * onResume re-adds the listener and reconnects, so these two methods must stay paired.
     */
    override fun onPause() {
        super.onPause()
        cancelDialog?.dismiss()
        VoiceProfileRegisterController.removeVoiceProfileRegistrationListener(this)
        KakaoI.getSuite().connection().disconnect()
    }

    override fun onResume() {
        super.onResume()
        VoiceProfileRegisterController.addVoiceProfileRegistrationListener(this)
        KakaoI.getSuite().connection().connect()
    }

    override fun onBackPressed() {
        showCancelDialog()
    }

    /**
     * Both the back key and the cancel button land here; the stored reference lets onPause dismiss
     * the dialog, and only the handler given with voice_profile_registration_cancel calls
     * deleteVoiceProfileRegistration.
     */
    private fun showCancelDialog() {
        cancelDialog =
            AlertDialog.Builder(this).q(R.string.voice_profile_alert_title_registration_cancel)
                .h(R.string.voice_profile_alert_desc_registration_cancel)
                .j(R.string.cancel, null)
                .o(R.string.voice_profile_registration_cancel) { _, _ ->
                    deleteVoiceProfileRegistration()
                }.t()
    }

    private fun deleteVoiceProfileRegistration() {
        // Detaches and disconnects before asking the server to cancel, so no further progress
        // callbacks move the bar while the request is pending.
        VoiceProfileRegisterController.removeVoiceProfileRegistrationListener(this)
        KakaoI.getSuite().connection().disconnect()

        AppServerApi.service().cancelVoiceProfileRegistration("HeyKakaoV1.voiceRegistration").subscribeBy(
            onError = {
                if (!ApiException.isCode(it, 204)) handleError(it)
                finish()
            },
            onSuccess = {
                finish()
            }
        )
    }

    override fun onRegistrationFinished(voiceRegistration: RegistrationResultBody.Data) {
        // Listener callbacks are posted to the main thread before they touch any view.
        AndroidSchedulers.mainThread().scheduleDirect {
            setStepProgress(maxStep)

            Toast.makeText(this, R.string.voice_profile_registration_success, Toast.LENGTH_LONG)
                .show()
            // Waits one second so the full bar and the toast are visible before closing.
            Single.timer(1, TimeUnit.SECONDS).subscribeBy(onSuccess = {
                finish()
            })
        }
    }

    override fun onRegistrationCanceled(voiceRegistration: RegistrationResultBody.Data) {
        AndroidSchedulers.mainThread().scheduleDirect {
            // A missing progress index leaves the bar empty.
            setStepProgress(voiceRegistration.progressInfo?.index ?: 0)

            Toast.makeText(this, R.string.voice_profile_registration_fail, Toast.LENGTH_LONG)
                .show()
            finish()
        }
    }

    override fun onRegistrationInProgress(voiceRegistration: RegistrationResultBody.Data) {
        AndroidSchedulers.mainThread().scheduleDirect {
            // The index names the step in progress, so completed steps are one less: index 3 with
            // maxStep 6 gives 2/6, or 120 degrees; this local shadows the field, which is why the
            // field is set through this.
            val currentStep = (voiceRegistration.progressInfo?.index ?: 1) - 1
            setStepProgress(currentStep)

            // IN_PROGRESS 일때만 전송
            if (voiceRegistration.status == "IN_PROGRESS") {
                this.currentStep = currentStep + 1
                logEvent(true) {
                    extra("step" to "${this@VoiceProfileRegisterProgressActivity.currentStep}")
                }
            }
        }
    }

    /**
     * Fraction of maxStep; step 3 of 6 gives 0.5, which animateProgress turns into 180 degrees.
     */
    private fun setStepProgress(currentStep: Int) = animateProgress(currentStep.toFloat() / maxStep)

    private fun showRegisterInstruction() {
        guideDescView.text = getString(R.string.voice_profile_register_in_progress_instruction, deviceName)
        // Resets the bar to zero at once, without animation.
        animateProgress(0f, false)
    }

    private fun animateProgress(percent: Float, animate: Boolean = true) {
        val fromAngle = progressBar.progress
        // Progress is kept in degrees out of MAX_DEGREE, so percent 0.5 becomes 180.
        val toAngle = (MAX_DEGREE * percent).toInt()
        val duration = 5L

        val diffAngle: Int = toAngle - fromAngle
        // intervalRange only counts upward, so a lower target is set directly
        if (!animate || fromAngle >= toAngle) {
            progressBar.progress = toAngle
        } else {
            // Emits diffAngle values starting at fromAngle, one every 5 ms, each written to the
            // bar: going from 60 to 180 it emits 60 through 179 over about 600 ms.
            Observable.intervalRange(fromAngle.toLong(), diffAngle.toLong(), 0L, duration, TimeUnit.MILLISECONDS)
                .v(bindToLifecycle())
                .P0(AndroidSchedulers.mainThread())
                .R { progressBar.progress = toAngle }
                .subscribeBy(onNext = { progressBar.progress = it.toInt() })
        }
    }

    companion object {
        const val EXTRA_NAME = "NAME"
        const val EXTRA_MIN_STEP = "MIN_STEP"
        const val EXTRA_MAX_STEP = "MAX_STEP"
        const val MAX_DEGREE = 360

        /**
         * Builds the launch intent with the extras that onContentChanged reads.
         */
        fun newIntent(context: Context, deviceName: String, minStep: Int, maxStep: Int): Intent {
            return Intent(context, VoiceProfileRegisterProgressActivity::class.java).apply {
                putExtra(EXTRA_NAME, deviceName)
                putExtra(EXTRA_MIN_STEP, minStep)
                putExtra(EXTRA_MAX_STEP, maxStep)
            }
        }
    }
}
