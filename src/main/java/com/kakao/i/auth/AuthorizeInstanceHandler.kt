/*
 * Final success step of anonymous authorization: saves the new instance's string id through
 * KakaoI.setAIID and its numeric id under REG_APP_ID, then runs the optional callback.
 */
package com.kakao.i.auth

import com.kakao.i.KakaoI
import com.kakao.i.appserver.response.Instance

import timber.log.Timber

class AuthorizeInstanceHandler(private val onSuccess: (() -> Unit)? = null): (Instance) -> Unit {
  override fun invoke(instance: Instance) {
    Timber.tag("AnonymousAuthManager").a("authorizeAnonymousAuth(1) =  ${instance.idString}")
    KakaoI.setAIID(instance.idString)
    KakaoI.getSuite().preferences["REG_APP_ID"] = instance.idNumber
    onSuccess?.invoke()
  }
}
