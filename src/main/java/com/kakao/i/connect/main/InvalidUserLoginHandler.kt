/*
 * Forwards each error it is given to the initializer's handleInvalidUser, as a one-argument
 * function.
 */
package com.kakao.i.connect.main

@Suppress("ClassName")
internal class InvalidUserLoginHandler(
    private val initializer: MainActivity.Initializer
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) = initializer.handleInvalidUser(it)
}
