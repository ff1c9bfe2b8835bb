/*
 * Logs errors from the user-type subscription created in AnonymousAuthManager's init block.
 */
package com.kakao.i.auth

import io.reactivex.functions.Consumer

import timber.log.Timber

object ObserveErrorLogger : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    Timber.tag("AnonymousAuthManager").c("observeUserType() Exception = $t")
  }
}
