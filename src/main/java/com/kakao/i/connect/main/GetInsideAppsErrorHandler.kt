/*
 * Passes any throwable it receives to showError on the MainActivity given at construction.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda

internal class GetInsideAppsErrorHandler(private val mainActivity: MainActivity
) : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) = mainActivity.showError(e)
}
