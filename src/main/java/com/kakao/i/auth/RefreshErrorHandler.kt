/*
 * Logs a failed anonymous token refresh, then runs the optional failure callback, which the
 * manager turns into sign-up required.
 */
package com.kakao.i.auth

import timber.log.Timber

class RefreshErrorHandler(private val onFailure: (() -> Unit)? = null): (Throwable) -> Unit {
  override fun invoke(p1: Throwable) {
    Timber.tag("AnonymousAuthManager").c("tokenRefresh() exception $p1")
    onFailure?.invoke()
  }
}
