/*
 * The SynchronousQueue holds no tasks, so each submission goes to an idle thread or starts a new
 * one above corePoolSize. Extra threads end after 60 idle units of the given TimeUnit, which is
 * seconds from newThreadPool.
 */
package com.kakao.i.concurrent

import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class ExceptionHandleThreadPool(
    corePoolSize: Int,
    factory: ThreadFactory,
    unit: TimeUnit,
    queue: SynchronousQueue<Runnable>
) : ThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE, 60L, unit, queue, factory) {

    override fun afterExecute(r: Runnable?, t: Throwable?) {
        // The base hook runs first, then the shared reporter.
        super.afterExecute(r, t)
        ExceptionHandleExecutors.afterExecute(r, t)
    }
}
