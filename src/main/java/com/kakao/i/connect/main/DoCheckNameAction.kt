/*
 * Adapts the initializer's doCheckName into a no-argument function that runs it when invoked.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class DoCheckNameAction(
    private val initializer: MainActivity.Initializer
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() = initializer.doCheckName()
}
