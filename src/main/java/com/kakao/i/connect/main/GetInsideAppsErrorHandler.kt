package com.kakao.i.connect.main

internal class GetInsideAppsErrorHandler(private val mainActivity: MainActivity
) : Function1<Throwable, Unit> {

    /**
     * Forwards to the bound activity's showError and keeps that activity referenced.
     */
    override fun invoke(p: Throwable) = mainActivity.showError(p)
}
