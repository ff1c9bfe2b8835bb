/*
 * Reacts to a failed Kakao login by logging it, showing a toast, clearing the user properties,
 * logging out of the Kakao SDK and reopening the intro screen for login.
 */
package com.kakao.i.connect.main

import android.widget.Toast
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.main.signup.IntroActivity
import com.kakao.i.kapi.adapter.KakaoSdkHelper
import com.kakao.sdk.user.UserApiClient
import kotlin.jvm.internal.Lambda
import timber.log.Timber

@Suppress("ClassName")
internal class KakaoLoginErrorHandler(
    private val initializer: MainActivity.Initializer,
    private val activity: MainActivity
) : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Timber.e(it)
        // A KakaoTalk login failure prompts a retry, and any other error is shown as a user
        // cancel.
        if (KakaoSdkHelper.checkKakaoTalkLogin(it)) {
            Toast.makeText(initializer.activity, R.string.retry_kakaotalk_login, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(initializer.activity, R.string.error_user_cancel, Toast.LENGTH_LONG).show()
        }
        KakaoI.disposeUserProperties()

        UserApiClient.instance.logout {
            if (it != null) {
                Timber.e(it, "logout fail. Tokens are deleted from SDK")
            } else {
                Timber.d("logout success. Tokens are deleted from SDK")
            }
        }
        // Started without waiting for the logout callback, so its result returns to MainActivity
        // under request code 2.
        activity.startActivityForResult(
            IntroActivity.newIntentForLogin(initializer.activity),
            2
        )
    }
}
