/*
 * Scheduled pool with corePoolSize threads that sends each finished task, including failed
 * scheduled futures, through ExceptionHandleExecutors.afterExecute.
 */
package com.kakao.i.concurrent

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory

internal class ExceptionHandleScheduledPool(corePoolSize: Int, threadFactory: ThreadFactory) :
    ScheduledThreadPoolExecutor(corePoolSize, threadFactory) {

    override fun afterExecute(r: Runnable?, t: Throwable?) {
        ExceptionHandleExecutors.afterExecute(r, t)
    }
}
