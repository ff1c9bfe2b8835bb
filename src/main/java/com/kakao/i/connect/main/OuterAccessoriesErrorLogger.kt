/*
 * Forwards each received throwable to the injected Timber forest at error level.
 */
package com.kakao.i.connect.main

import timber.log.Timber

internal class OuterAccessoriesErrorLogger(private val logger: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        logger.e(e)
    }
}
