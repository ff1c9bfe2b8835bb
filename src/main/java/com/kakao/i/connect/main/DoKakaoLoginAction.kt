/*
 * Holds a possibly null Intent and, when invoked, hands it to the initializer's doKakaoLogin.
 */
package com.kakao.i.connect.main

import android.content.Intent
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class DoKakaoLoginAction(
    private val initializer: MainActivity.Initializer,
    private val data: Intent?
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() = initializer.doKakaoLogin(data)
}
