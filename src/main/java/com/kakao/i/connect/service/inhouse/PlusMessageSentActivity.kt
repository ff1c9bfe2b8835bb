/*
 * Shows a confirmation screen after a plus message is sent, with its text taken from a string
 * resource passed in the intent. On create it inflates the layout and requests the user's account
 * info on the IO scheduler, handling the result on the main thread. On success it fills the
 * message with the account display name; on failure it only logs. The subscription is added to
 * disposables. The OK button records a click event and then closes the screen.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.annotation.StringRes
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityPlusMessageSentBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class PlusMessageSentActivity : BaseActivity() {
    companion object {
        private const val EXTRA_MESSAGE = "com.kakao.i.connect.plus_message.extra.message"

        /**
         * The resource receives one format argument, the display name, or an empty string when
         * none is available.
         */
        fun newIntent(context: Context, @StringRes messageResId: Int) =
            Intent(context, PlusMessageSentActivity::class.java)
                .putExtra(EXTRA_MESSAGE, messageResId)
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("계정 연결", "accountlink", "tv")

    private lateinit var binding: ActivityPlusMessageSentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlusMessageSentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRequestPermissionOnResume(false)
        // Requests the signed-in partner user's info
        ya.b_2.c(com.kakao.sdk.user.rx.RxUserApiClientKt.a(com.kakao.sdk.user.UserApiClient.d))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.i("사용자 정보 요청 성공\n회원번호: ${it.id}\n이메일: ${it.account?.email}\n닉네임: ${it.account?.profile?.nickname}\n프로필사진: ${it.account?.profile?.profileImageUrl}")

                // The default of 0 means no message was passed, and the layout's own description
                // text is kept.
                val messageResId = intent.getIntExtra(EXTRA_MESSAGE, 0)
                if (messageResId != 0) {
                    binding.description.text =
                        getString(messageResId, it.account?.displayName ?: "")
                }
            }, {
                Timber.e("사용자 정보 요청 실패, ${it ?: Exception("PlusMessageSentActivity onSessionClosed")}")
            })
            .addTo(disposables)

        findViewById<Button>(R.id.okButton).setOnClickListener {
            trackClick {
                click.copy = "확인"
                click.layer("confirm")
            }
            finish()
        }
    }
}
