/*
 * Single-thread scheduled pool: delayed and periodic tasks all run on one thread, and each
 * finished task goes through the shared failure reporter.
 */
package com.kakao.i.concurrent

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory

internal class ExceptionHandleSingleThreadScheduledPool(threadFactory: ThreadFactory) :
    ScheduledThreadPoolExecutor(1, threadFactory) {
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        ExceptionHandleExecutors.afterExecute(r, t)
    }
}
