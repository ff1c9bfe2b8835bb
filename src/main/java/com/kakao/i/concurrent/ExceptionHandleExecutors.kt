/*
 * Builds thread pools whose afterExecute hook sends every finished task through one shared
 * reporter. Failures that would otherwise stay hidden inside a Future get logged and passed to the
 * system manager's onException. The factory methods choose the pool shape and queue, and each pool
 * subclass hands its afterExecute to the function below.
 */
package com.kakao.i.concurrent

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.util.ThrowableUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import timber.log.Timber

@Keep
internal object ExceptionHandleExecutors {
    fun newScheduledThreadPool(corePoolSize: Int, threadFactory: ThreadFactory): ScheduledExecutorService =
        ExceptionHandleScheduledPool(corePoolSize, threadFactory)

    fun newSingleThreadExecutor(threadFactory: ThreadFactory): ExecutorService =
        ExceptionHandleSingleThreadPool(
            threadFactory,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue()
        )

    fun newSingleThreadScheduledExecutor(threadFactory: ThreadFactory): ScheduledExecutorService =
        ExceptionHandleSingleThreadScheduledPool(threadFactory)

    fun newThreadPool(corePoolSize: Int, factory: ThreadFactory): ThreadPoolExecutor =
        ExceptionHandleThreadPool(corePoolSize, factory, TimeUnit.SECONDS, SynchronousQueue())

    // Reports failures of finished tasks, including those wrapped in completed futures.
    fun afterExecute(r: Runnable?, t: Throwable?): Throwable? {
        var e = t
        // Tasks given to submit are wrapped in futures that capture their exception, so t arrives
        // null. Calling get on a done future brings the cause out through ExecutionException.
        // Cancellation and interruption fall into the ignored branch.
        if (e == null && r is Future<*> && r.isDone) {
            try {
                r.get()
            } catch (ee: ExecutionException) {
                e = ee.cause
            } catch (ignored: Throwable) {
            }
        }

        if (e != null) {
            // An EscapeException is logged at debug level and returned as null, so it is never
            // reported as a failure.
            if (e is EscapeException) {
                Timber.tag(ExceptionHandleExecutors::class.java.name).d("%s (INTENTIONAL)", e.message)
                e = null
            } else {
                Timber.tag(ExceptionHandleExecutors::class.java.name).e(e)
                KakaoI.suite.systemManager.onException(e, ThrowableUtils.getExceptionMessageDetail(e))
            }
        }
        return e
    }
}
