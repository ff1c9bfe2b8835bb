/*
 * Confirms and carries out account withdrawal. The withdraw button's enabled state follows the
 * confirmation checkbox on each click, and pressing it opens a dialog whose positive button starts
 * withdraw. On success the local user properties are disposed, an SDK call chain is made with a
 * logging callback, and the app is restarted; on failure the error is shown and the screen stays
 * open.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.item.SimpleTwoLineThin
import com.kakao.i.connect.databinding.ActivityWithdrawBinding
import com.kakao.i.connect.device.config.injectTo
import com.kakao.i.connect.util.AppUtils
import timber.log.Timber
import com.kakao.sdk.user.UserApiClient

class WithdrawActivity: BaseActivity() {

    private lateinit var binding: ActivityWithdrawBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWithdrawBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reads the TITLE extra that newIntent puts on the intent.
        title = intent.getStringExtra("TITLE")
        showNavigationButton()

        SimpleTwoLineThin(
            getString(R.string.warn_withdraw),
            getString(R.string.warn_withdraw_description)
        ).injectTo(binding.info)
        binding.checkboxContainer.checkbox.run {
            setText(R.string.really_really)
            // The button tracks the checkbox only from clicks, so its state before the first click
            // comes from the layout.
            setOnClickListener {
                binding.button.isEnabled = isChecked
            }
        }
        binding.button.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_withdraw_title)
                .setMessage(R.string.alert_dialog_withdraw_description)
                .setPositiveButton(R.string.title_withdraw) { _, _ ->
                    withdraw()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    private fun withdraw() {
        api
            .leave()
            .subscribe({
                // These steps run in order after the server accepts the leave request. The restart
                // is not made to wait for the callback below, which gets a nullable error and logs
                // failure when one is present.
                KakaoI.disposeUserProperties()
                UserApiClient.d.a().i {
                    when {
                        it != null -> Timber.e(it, "logout fail. Tokens are deleted from SDK")
                        else -> Timber.d("logout success. Tokens are deleted from SDK")
                    }
                }
                AppUtils.restartApp(this)
            }, {
                showError(it)
            })
    }

    companion object {

        fun newIntent(context: Context): Intent {
            // The title is supplied as an intent extra and read back in onCreate.
            return Intent(context, WithdrawActivity::class.java)
                .putExtra("TITLE", "\uD0C8\uD1F4\uD558\uAE30")
        }

    }
}
