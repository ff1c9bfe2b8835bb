/*
 * Provides thread helpers: a factory that numbers the threads it creates, a snapshot of every live
 * thread in the root thread group, and a short caller description built from the current stack
 * trace.
 */
package com.kakao.i.util

import androidx.annotation.Keep
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

@Keep
object ThreadUtils {

    @JvmStatic
    fun newFactory(pattern: String) = object : ThreadFactory {
        private val threadCounter = AtomicLong()
        override fun newThread(r: Runnable) =
                Thread(r, String.format(pattern, threadCounter.incrementAndGet()))
    }

    val allThreads: Collection<Thread>
        get() {
            // This climbs to the root group so that the recursive enumerate below can reach
            // threads in every subgroup.
            var threadInfoGroup = Thread.currentThread().threadGroup
            while (threadInfoGroup != null) {
                if (threadInfoGroup.parent == null) {
                    break
                }
                threadInfoGroup = threadInfoGroup.parent

            }
            if (threadInfoGroup == null) {
                return emptyList()
            }
            var numThreads: Int
            var threadInfo = threadInfoGroup.activeCount()
            var threadInfoList: Array<Thread?>

            do {
                // enumerate silently drops threads that do not fit, so a full array means some may
                // be missing. The array grows to 1.5 times plus 1 until the count comes back
                // smaller. For example, an activeCount of 10 gives 16 slots.
                numThreads = threadInfo + threadInfo / 2 + 1
                threadInfoList = arrayOfNulls(numThreads)
                threadInfo = threadInfoGroup.enumerate(threadInfoList, true)
            } while (threadInfo >= numThreads)

            // This drops the unused trailing slots.
            return threadInfoList.filterNotNull()
        }

    val stackInfo: String?
        get() {
            // The first loop skips frames until the first ThreadUtils frame. The second loop skips
            // ThreadUtils and Timber frames, leaving e as the first outside frame and main as the
            // frame that called it.
            val trace = Thread.currentThread().stackTrace
            var i = 0
            var e = trace[0]
            while (trace.size > i && !e.className.equals(ThreadUtils::class.java.name, false)) {
                e = trace[i]
                i++
            }
            while (trace.size > i && (e.className.equals(ThreadUtils::class.java.name, false) || e.className.startsWith(Timber::class.java.name))) {
                e = trace[i]
                i++
            }
            try {
                val main = trace[i]
                var stackInfo = "[" + e.methodName + ":" + e.lineNumber + " < "
                var className = e.className
                // Cutting at the first '$' maps inner and lambda classes to their outer class, so
                // both frames can be compared.
                for (x in 0 until className.length) {
                    if (className[x] == '$') {
                        className = className.substring(0, x)
                        break
                    }
                }
                var mainClassName = main.className
                for (x in 0 until mainClassName.length) {
                    if (mainClassName[x] == '$') {
                        mainClassName = mainClassName.substring(0, x)
                        break
                    }
                }
                // When both frames share an outer class, the class name is omitted. If the
                // caller's line number is 0, the inner frame's line number is used in the
                // parentheses instead.
                if (StringUtils.equalsIgnoreCase(className, mainClassName)) {
                    var lineNumber = main.lineNumber
                    if (lineNumber == 0) {
                        lineNumber = e.lineNumber
                    }
                    stackInfo += ("." + main.methodName + ":" + main.lineNumber + " ("
                            + e.fileName + ":" + lineNumber + ")]")
                } else {
                    stackInfo += (StringUtils.substringAfterLast(main.className, ".") + "." + main.methodName
                            + ":" + main.lineNumber + " (" + main.fileName + ":" + main.lineNumber + ")]")
                }
                // Any Throwable while building the string, such as an index past the end of the
                // trace, results in null.
                return stackInfo
            } catch (e: Throwable) {
            }

            return null
        }
}
