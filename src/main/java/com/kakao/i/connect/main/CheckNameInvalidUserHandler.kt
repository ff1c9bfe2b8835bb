/*
 * Adapts the initializer's handleInvalidUser into a function taking a Throwable, passing each
 * error through.
 */
package com.kakao.i.connect.main

@Suppress("ClassName")
internal class CheckNameInvalidUserHandler(
    private val initializer: MainActivity.Initializer
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) = initializer.handleInvalidUser(it)
}
