package com.kakao.i.connect.main

import kotlin.jvm.internal.FunctionReference
import timber.log.Timber

internal class FetchChatbotMessagesErrorLogger(tree: Timber.Tree
) : FunctionReference(1, tree, Timber.Tree::class.java, "e",
    "e(Ljava/lang/Throwable;)V", 0), Function1<Throwable, Unit> {

    /**
     * Logs to the Timber.Tree given at construction, not the global Timber.
     */
    override fun invoke(p: Throwable) = (receiver as Timber.Tree).e(p)
}
