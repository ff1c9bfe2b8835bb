package com.kakao.i.executor

import com.kakao.i.concurrent.ExceptionHandleExecutors
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadFactory

object ExecutorFactory {

    /**
     * One worker thread from the given factory; a failed task is reported like the SDK's other
     * pools.
     */
    @JvmStatic
    fun newExecutor(threadFactory: ThreadFactory): ExecutorService =
        ExceptionHandleExecutors.newSingleThreadExecutor(threadFactory)
}
