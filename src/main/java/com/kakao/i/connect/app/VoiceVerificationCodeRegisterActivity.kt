/*
 * Lets the user enter a verification code in a multi-cell input and registers it with the server
 * as soon as every cell is filled. Text changes flow through a length filter into setCode, which
 * makes one request per qualifying change. On success a non-cancelable dialog echoes the code both
 * as typed and as numerals built from a string array, and dismissing it returns RESULT_OK and
 * closes the screen. On failure the error is shown and the screen closes without setting a result.
 */
package com.kakao.i.connect.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityVoiceVerificationCodeRegisterBinding
import com.jakewharton.rxbinding3.widget.textChanges

class VoiceVerificationCodeRegisterActivity : BaseActivity() {

    private lateinit var binding: ActivityVoiceVerificationCodeRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceVerificationCodeRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onContentChanged() {
        super.onContentChanged()

        // The binding exists here because setContentView in onCreate triggers this callback after
        // the binding is assigned.
        showNavigationButton(null)
        binding.verificationCodeInput.run {
            // The keyboard is configured with no enter or action key, so submission happens only
            // through the length filter below.
            imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION or EditorInfo.IME_ACTION_NONE
            textChanges()
                // submit only once every digit has been entered
                .filter { it.length >= binding.verificationCodeInput.itemCount }
                .compose(bindToLifecycle())
                .subscribe {
                    setCode(it.toString())
                }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.verificationCodeInput.requestFocus()
    }

    /**
     * Both outcomes end the screen, one right away on error and the other when the success dialog
     * is dismissed.
     */
    private fun setCode(code: String) {
        connectApi.setVoiceVerificationCode(code).subscribe({
            showRegisteredDialog(code)
        }, {
            showError(it)
            finish()
        })
    }

    /**
     * The dialog can't be cancelled, so it closes only through the confirm button, whose null
     * listener just dismisses it; the dismiss listener then sets RESULT_OK and finishes.
     */
    private fun showRegisteredDialog(code: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.voice_verification_code_register_dialog_title)
            .setMessage(
                getString(
                    R.string.voice_verification_code_register_dialog_message,
                    code,
                    toNumeralString(code)
                )
            )
            .setCancelable(false)
            .setPositiveButton(R.string.confirm, null)
            .setOnDismissListener {
                setResult(Activity.RESULT_OK)
                finish()
            }
            .show()
    }

    /**
     * Each character's offset from '0' indexes the string array, so "407" concatenates entries 4,
     * 0 and 7 with no separator.
     */
    private fun toNumeralString(code: String): String {
        val numeralArray = resources.getStringArray(R.array.number_to_numeral)
        var result = ""
        code.forEach { digit ->
            result += numeralArray[digit - '0']
        }
        return result
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, VoiceVerificationCodeRegisterActivity::class.java)
        }

    }
}
