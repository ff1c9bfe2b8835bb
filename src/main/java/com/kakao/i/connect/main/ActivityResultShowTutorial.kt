/*
 * Adapts the initializer's showServiceTutorial into a no-argument function that calls it when
 * invoked.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class ActivityResultShowTutorial(
    private val initializer: MainActivity.Initializer
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() = initializer.showServiceTutorial()
}
