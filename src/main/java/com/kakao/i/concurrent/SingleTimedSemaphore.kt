/*
 * Grants one permit per time window. The first tryAcquire starts a timer coroutine on a private
 * single thread, and when the period ends that coroutine releases the permit and clears itself.
 * With a 2 second period, the first call returns true, later calls within 2 s return false, and
 * after that a new window opens.
 */
package com.kakao.i.concurrent

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SingleTimedSemaphore(private val timePeriod: Long, private val timeUnit: TimeUnit) {
    private val executor = Executors.newSingleThreadScheduledExecutor().asCoroutineDispatcher()
    private var acquireCount = 0
    private var semaphoreTimeoutJob: Job? = null

    @Synchronized fun tryAcquire(): Boolean {
        if (semaphoreTimeoutJob == null) {
            semaphoreTimeoutJob = GlobalScope.launch(executor) {
                delay(timeUnit.toMillis(timePeriod))
                synchronized(this@SingleTimedSemaphore) {
                    // This check runs under the lock, so a job cancelled by timeout while it
                    // waited for the lock does not decrement. The identity check stops it from
                    // clearing a newer job.
                    if (isActive) {
                        acquireCount--
                        if (semaphoreTimeoutJob === coroutineContext[Job]) semaphoreTimeoutJob = null
                    }
                }
            }
        }
        if (acquireCount < 1) {
            acquireCount++
            return true
        }
        return false
    }

    @Synchronized fun timeout() {
        if (acquireCount > 0) {
            semaphoreTimeoutJob?.cancel()
            semaphoreTimeoutJob = null
        }
    }
}
