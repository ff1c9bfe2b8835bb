/*
 * Logs failures of the anonymous authorize chain and reports them nowhere else.
 */
package com.kakao.i.auth

import timber.log.Timber

object AuthorizeErrorLogger : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) {
    Timber.tag("AnonymousAuthManager").a("authorizeAnonymousAuth() exception = $p1")
  }
}
