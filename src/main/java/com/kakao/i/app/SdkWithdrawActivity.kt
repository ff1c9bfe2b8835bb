/*
 * Shows a withdrawal screen where an agreement checkbox turns the withdraw button on and off.
 * Tapping the button calls leave, which runs the leave API request. On success it reports the
 * withdrawal, clears the user properties and closes with RESULT_OK. On failure the screen stays
 * open and shows a network toast.
 */
package com.kakao.i.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import com.kakao.i.Constants
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.R
import com.kakao.i.appserver.api
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class SdkWithdrawActivity : BaseActivity() {
    /**
     * This is set in onCreate after the checkbox listener is registered. It is already set by the
     * time the user can toggle the box.
     */
    private var buttonWithdraw: Button? = null

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SdkWithdrawActivity::class.java)
        }
    }

    /**
     * The progress dialog stays up from subscribe until success, error or disposal. On success the
     * code pushes ERROR_WITHDRAWAL to errorSubject, clears user properties and returns RESULT_OK. The
     * subscription is bound to this activity's lifecycle.
     */
    private fun leave() {
        api.leave().doOnSubscribe {
            showProgressDialog()
        }.doFinally {
            dismissProgressDialog()
        }.subscribeBy(onError = {
            Toast.makeText(this, R.string.kakaoi_sdk_unstable_network_connection, Toast.LENGTH_SHORT).show()
            Timber.e(it)
        }, onSuccess = {
            KakaoIListeningBinder.errorSubject.onNext(Constants.ERROR_WITHDRAWAL)
            KakaoI.disposeUserProperties()
            setResult(Activity.RESULT_OK)
            finish()
        }).run { bindLifeCycle() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kakaoi_sdk_activity_withdraw)
        showNavigationButton {
            finish()
            clickStat("뒤로가기")
        }
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            buttonWithdraw!!.isClickable = isChecked
            buttonWithdraw!!.isEnabled = isChecked
            clickStat("탈퇴 안내 동의", if (isChecked) "동의" else "동의철회")
        }
        buttonWithdraw = findViewById(R.id.button_withdraw)
        buttonWithdraw!!.setOnClickListener {
            // A failed request leaves the button enabled, so the user can tap it again to retry.
            leave()
            clickStat("헤이카카오 탈퇴")
        }
        pageViewStat()
    }
}
