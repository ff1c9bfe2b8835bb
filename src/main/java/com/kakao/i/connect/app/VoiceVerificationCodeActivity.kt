/*
 * Shows the registered voice verification code and lets the user re-register or remove it. The
 * code is fetched after the permission check. A missing result, or one with no code, sends the
 * user to the registration screen and closes this one. A present code drives the description text
 * and colour and the enabled state of four circle views, depending on whether it has expired. A
 * successful registration result or a successful removal also closes this screen.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.response.VoiceVerificationCodeResult
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityVoiceVerificationCodeBinding
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CancellationException

class VoiceVerificationCodeActivity : BaseActivity() {

    companion object {
        private const val REQUEST_CODE_REGISTER_VOICE_VERIFICATION_CODE = 1040

        fun newIntent(context: Context) = Intent(context, VoiceVerificationCodeActivity::class.java)
    }

    private lateinit var binding: ActivityVoiceVerificationCodeBinding
    /**
     * Null until a fetch returns a code. updateUi treats null the same as not expired.
     */
    private var voiceVerificationCode: VoiceVerificationCodeResult? = null

    private fun fetchVoiceVerificationCode() {
        connectApi.getVoiceVerificationCode()
            .compose(bindToLifecycle())
            .subscribe({ result ->
                if (result == null || !result.hasCode) {
                    moveToRegisterActivity()
                    finish()
                } else {
                    setVoiceVerificationCode(result)
                }
            }, { e ->
                if (e !is CancellationException) {
                    showError(e)
                    finish()
                }
            })
    }

    /**
     * Used both when no code exists and for the reset button. The request code lets
     * onActivityResult recognise the registration result.
     */
    private fun moveToRegisterActivity() {
        startActivityForResult(
            VoiceVerificationCodeRegisterActivity.newIntent(this),
            REQUEST_CODE_REGISTER_VOICE_VERIFICATION_CODE
        )
    }

    private fun removeCode() {
        // On success a toast is shown and the screen closes. On failure the error is shown and the
        // screen stays open.
        connectApi.removeVoiceVerificationCode()
            .subscribe({
                Toast.makeText(this, R.string.voice_verification_code_removed_toast, Toast.LENGTH_LONG).show()
                finish()
            }, ::showError)
            .addTo(disposables)
    }

    private fun setVoiceVerificationCode(voiceVerificationCode: VoiceVerificationCodeResult?) {
        this.voiceVerificationCode = voiceVerificationCode
        updateUi()
    }

    private fun showRemoveCodeDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.voice_verification_code_remove_dialog_title)
            .setMessage(R.string.voice_verification_code_remove_dialog_message)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.voice_verification_code_remove) { _, _ -> removeCode() }
            .show()
    }

    /**
     * Expired codes get red text and disabled circles. Anything else, including null, gets dark
     * text and enabled circles.
     */
    private fun updateUi() = binding.apply {
        if (voiceVerificationCode?.isExpired == true) {
            description.text = getString(R.string.voice_verification_code_expired_message)
            description.setTextColor(Color.parseColor("#ff0000"))
            listOf(circle0, circle1, circle2, circle3).forEach { it.isEnabled = false }
        } else {
            description.text = getString(R.string.voice_verification_code_registered_message)
            description.setTextColor(Color.parseColor("#222222"))
            listOf(circle0, circle1, circle2, circle3).forEach { it.isEnabled = true }
        }
    }

    override fun doAfterCheckingPermissions() {
        fetchVoiceVerificationCode()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK from registration closes this screen. Other results go to the base
        // class.
        if (requestCode == REQUEST_CODE_REGISTER_VOICE_VERIFICATION_CODE && resultCode == RESULT_OK) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Called from setContentView, so it reads binding, which onCreate assigns before calling
     * setContentView.
     */
    override fun onContentChanged() {
        super.onContentChanged()

        showNavigationButton()
        binding.apply {
            resetButton.setOnClickListener {
                moveToRegisterActivity()
            }
            removeButton.setOnClickListener {
                showRemoveCodeDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, because onContentChanged runs during that call and uses
        // binding.
        binding = ActivityVoiceVerificationCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
