/*
 * Error callback for a device reload that ignores the result and shows the throwable through
 * MainActivity.showError only when one is present.
 */
package com.kakao.i.connect.main

import com.kakao.i.appserver.response.ApiResult

internal class ReloadDevicesErrorHandler(
    private val mainActivity: MainActivity
) : (ApiResult?, Throwable?) -> Unit {
    override fun invoke(result: ApiResult?, e: Throwable?) {
        e?.let(mainActivity::showError)
    }
}
