/*
 * Turns throwables into log text and numeric ids. The detail message and full stack dump support
 * logging, and computeId hashes the class names and frames of the whole cause chain.
 */
package com.kakao.i.util

object ThrowableUtils {
    @JvmStatic
    fun getExceptionMessageDetail(e: Throwable?): String? {
        if (e == null) return null
        var message = e.message
        // Only the message of the direct cause is appended, so deeper causes are not included.
        e.cause?.let { cause -> message = message + " cause " + cause.message }
        return message
    }

    /**
     * The hash combines the class names and stack frames of every throwable in the chain, but no
     * messages, so repeats of the same failure share one id.
     */
    fun computeId(t: Throwable): Int {
        var result = 17
        t.asFlattenList().forEach { throwable ->
            result = 37 * result + throwable.javaClass.name.hashCode()
            throwable.stackTrace.forEach { trace ->
                result = 37 * result + trace.hashCode()
            }
        }
        return result
    }

    fun dump(e: Throwable?): String? {
        return if (e == null) null
        else getExceptionMessageDetail(e) + LINE_SEPARATOR + e.getStackTraceString()
    }
}
