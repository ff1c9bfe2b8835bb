package com.kakao.i.connect.main

import kotlin.jvm.internal.FunctionReference

internal class GetInsideAppsErrorHandler(mainActivity: MainActivity
) : FunctionReference(1, mainActivity, MainActivity::class.java, "showError",
    "showError(Ljava/lang/Throwable;)V", 0), Function1<Throwable, Unit> {

    /**
     * Forwards to the bound activity's showError and keeps that activity referenced.
     */
    override fun invoke(p: Throwable) = (receiver as MainActivity).showError(p)
}
