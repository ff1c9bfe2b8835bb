/*
 * Turns account-check results into navigation for the settings screen. Success opens the settings
 * activity directly. Agreement or sign-up on the login path opens the supplied screen, with the
 * settings intent attached as NEXT_INTENT. Failures go to the optional error handler as mode
 * strings, with unauthorized reported separately from other errors.
 */
package com.kakao.i.auth

import android.content.Context

import com.kakao.i.KakaoI

class SettingCheckCallback(
    private val context: Context,
    private val handler: KakaoI.ErrorHandler?
) : AnonymousAuthManager.OnCheckCallbackForAnonymous {

  override fun onSuccess(anonymous: Boolean) {
    context.startActivity(KakaoI.getNewSettingActivityIntent())
  }

  override fun onAgreementRequired(anonymous: Boolean, followingIntentFunc: KakaoI.IntentSupplier?) {
    // Anonymous results carry no intent supplier, so they open nothing here.
    if (!anonymous && followingIntentFunc != null) {
      val intent = followingIntentFunc.supply(context)
      intent.putExtra("NEXT_INTENT", KakaoI.getNewSettingActivityIntent())
      context.startActivity(intent)
    }
  }

  override fun onSignUpRequired(anonymous: Boolean, followingIntentFunc: KakaoI.IntentSupplier?) {
    if (!anonymous && followingIntentFunc != null) {
      val intent = followingIntentFunc.supply(context)
      intent.putExtra("NEXT_INTENT", KakaoI.getNewSettingActivityIntent())
      context.startActivity(intent)
    }
  }

  override fun onAuthorizeFailed(anonymous: Boolean) {
    handler?.handleError("MODE_FAIL_UNAUTHORIZED")
  }

  override fun onError(anonymous: Boolean, e: Exception) {
    handler?.handleError("MODE_FAIL")
  }
}
