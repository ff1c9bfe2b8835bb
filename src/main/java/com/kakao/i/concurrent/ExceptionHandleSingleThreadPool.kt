/*
 * Single-worker pool with an unbounded LinkedBlockingQueue, so tasks run one at a time in
 * submission order and each finished task goes through the shared afterExecute reporter.
 */
package com.kakao.i.concurrent

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class ExceptionHandleSingleThreadPool(
    threadFactory: ThreadFactory,
    unit: TimeUnit,
    workQueue: LinkedBlockingQueue<Runnable>
) :
    ThreadPoolExecutor(1, 1, 0L, unit, workQueue, threadFactory) {
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        ExceptionHandleExecutors.afterExecute(r, t)
    }
}
