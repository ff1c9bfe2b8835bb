/*
 * Holds the process-wide pools and a timeout watchdog for named tasks. timedSubmit wraps a
 * runnable in a Task that fixes its deadline when it is created. It submits the task to
 * executorService, records the future in futureQueue and schedules an extra watchdog pass at the
 * timeout. A watchdog pass also runs every second on its own single thread. Each pass cancels
 * expired futures that are not done and drops every expired entry from the queue, and shutdown
 * stops all the pools and the watchdog.
 */
package com.kakao.i.concurrent

import android.os.SystemClock
import com.kakao.i.util.ThreadUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import timber.log.Timber

object ExecutorPool {
    private const val TAG = "ExecutorPool"

    @JvmStatic
    val executorService: ExecutorService =
        ExceptionHandleExecutors.newThreadPool(10, ThreadUtils.newFactory("exepool"))
    @JvmStatic
    val scheduledExecutorPool: ScheduledExecutorService =
        ExceptionHandleExecutors.newScheduledThreadPool(5, ThreadUtils.newFactory("exepools"))

    /**
     * CopyOnWriteArrayList lets the watchdog iterate over a snapshot while it removes entries and
     * while timedSubmit adds entries from other threads.
     */
    private val futureQueue = CopyOnWriteArrayList<ListenableFutureTask>()
    private val scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
    private val scheduledFuture = scheduledExecutor.scheduleAtFixedRate(TimeoutRunnable(), 0, 1, TimeUnit.SECONDS)

    fun timedSubmit(
        name: String,
        timeoutDuration: Long = 10,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
        runnable: Runnable
    ): Future<*> {
        Task(name, runnable, timeoutDuration, timeUnit).let {
            Timber.tag(TAG).d("[timedSubmit task] %s", it.name)
            executorService.submit(it).run {
                futureQueue.add(ListenableFutureTask(this, it))
                // With the defaults, a task created at uptime 5000 ms has a deadline of 15000 ms.
                // This pass runs about 10 s later, so it finds the task expired if the task is
                // still queued.
                scheduledExecutor.schedule(
                    TimeoutRunnable(),
                    timeoutDuration,
                    timeUnit
                )
                return this
            }
        }
    }

    fun shutdown() {
        try {
            executorService.shutdown()
            scheduledExecutorPool.shutdown()
            scheduledFuture.cancel(true)
            scheduledExecutor.shutdownNow()
            if (!executorService.isShutdown) {
                executorService.shutdown()
            }
        } catch (e: Exception) {
            Timber.tag(TAG).w(e)
        }
    }

    data class ListenableFutureTask(val future: Future<*>, val task: Task)

    class Task(
        val name: String,
        val runnable: Runnable,
        val timeoutDuration: Long,
        val timeUnit: TimeUnit
    ) : Runnable {
        /**
         * Takes a frame from the stack of the thread that constructs the Task, so the log text
         * shows where it was created.
         */
        private val nameWithThread: String =
            name + " > " + Thread.currentThread().stackTrace[4]
        private val milliSecEndTime: Long =
            SystemClock.uptimeMillis() + TimeUnit.MILLISECONDS.convert(
                timeoutDuration,
                timeUnit
            )

        fun isTimeout(baseTime: Long): Boolean {
            return milliSecEndTime <= baseTime
        }

        override fun toString(): String {
            return "Task{" +
                    "timeoutDuration=" + timeoutDuration +
                    ", timeUnit=" + timeUnit +
                    ", name='" + nameWithThread + '\''.toString() +
                    '}'.toString()
        }

        override fun run() {
            val start = SystemClock.uptimeMillis()
            try {
                // Failures are caught and logged here, so the submitted future completes normally
                // and the shared afterExecute reporter never sees them.
                runnable.run()
            } catch (e: Throwable) {
                Timber.tag(TAG).e(e)
            }
            val elapsed = SystemClock.uptimeMillis() - start
            val message = "elapsed ${elapsed}ms, $nameWithThread"
            // Runs longer than 300 ms are logged as warnings.
            if (elapsed > 300)
                Timber.tag(TAG).w(message)
            else
                Timber.tag(TAG).d(message)
        }
    }

    class TimeoutRunnable : Runnable {
        override fun run() {
            val curTime = SystemClock.uptimeMillis()
            for (futureTask in futureQueue) {
                val future = futureTask.future
                if (futureTask.task.isTimeout(curTime)) {
                    if (!future.isDone) {
                        // cancel(false) stops only a task that has not started. A running task is
                        // left to finish, but its entry is still removed below.
                        future.cancel(false)
                        Timber.tag(TAG).w(
                            "Timeout Task!! (timeout ${TimeUnit.MILLISECONDS.convert(
                                futureTask.task.timeoutDuration,
                                futureTask.task.timeUnit
                            )}) ${futureTask.task.name}"
                        )
                    }
                    futureQueue.remove(futureTask)
                }
            }
        }
    }
}
