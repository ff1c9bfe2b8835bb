/*
 * Wraps showServiceTutorial on the initializer as a no-argument function, calling it on each
 * invocation.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class EnsurePermissionsShowTutorial(
    private val initializer: MainActivity.Initializer
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() = initializer.showServiceTutorial()
}
