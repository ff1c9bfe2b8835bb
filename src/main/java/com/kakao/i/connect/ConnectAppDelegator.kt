/*
 * Offers an application startup hook whose body is empty.
 */
package com.kakao.i.connect

import android.app.Application

object ConnectAppDelegator {
    fun doOnCreate(application: Application) {
    }
}
