/*
 * Sends Timber logs, prefixed with ThreadUtils.stackInfo, to rotating files of up to 10 MiB each
 * instead of to logcat.
 */
package com.kakao.i.util

import java.io.File

import timber.log.Timber

class FileLogTree(directory: File) : Timber.DebugTree() {
    private val fileLogger = FileLogger("s", 10 * 1024 * 1024, directory)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val logMessage = "${ThreadUtils.stackInfo.orEmpty()} $message"
        fileLogger.writeLog(priority, tag.orEmpty(), logMessage, t)
    }
}
