/*
 * Logs any throwable at error level through the Timber tree given at construction, not the global
 * logger.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda
import timber.log.Timber

internal class FetchChatbotMessagesErrorLogger(private val tree: Timber.Tree
) : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) = tree.e(e)
}
