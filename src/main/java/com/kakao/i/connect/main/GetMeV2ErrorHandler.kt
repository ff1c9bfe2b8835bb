package com.kakao.i.connect.main

import kotlin.jvm.internal.FunctionReference

internal class GetMeV2ErrorHandler(mainActivity: MainActivity
) : FunctionReference(1, mainActivity, MainActivity::class.java, "showError",
    "showError(Ljava/lang/Throwable;)V", 0), Function1<Throwable, Unit> {

    /**
     * Same showError forwarding as GetInsideAppsErrorHandler, bound to the given activity.
     */
    override fun invoke(p: Throwable) = (receiver as MainActivity).showError(p)
}
