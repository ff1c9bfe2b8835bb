/*
 * Writes Android-priority log lines to rotating files through java.util.logging: the constructor
 * attaches a FileHandler writing prefix0.log, prefix1.log and so on, each up to limit bytes with
 * logFilesCount files kept, writeLog maps priorities to levels, and recentFile finds the newest
 * non-empty log.
 */
package com.kakao.i.util

import android.os.Process
import android.util.Log

import androidx.annotation.Keep

import org.apache.commons.io.FileUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

@Keep
class FileLogger(
    private val prefix: String,
    limit: Int,
    directory: File,
    private var logFilesCount: Int = 10
) {
    private val directoryPath = directory.absolutePath
    private val formatter = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault())
    private val date = Date()
    /**
     * Logger.getLogger shares one logger per name, so instances with the same prefix add handlers
     * to the same logger; a setup failure is swallowed, leaving this handler off.
     */
    private val logger: Logger = Logger.getLogger(prefix).apply {
        try {
            FileUtils.forceMkdir(File(directoryPath))
            val pattern = directoryPath + File.separator + prefix + "%g.log"
            val fh = FileHandler(pattern, limit, logFilesCount, true)
            fh.formatter = object : Formatter() {
                override fun format(r: LogRecord): String {
                    date.time = System.currentTimeMillis()
                    // Each line reads as month-day time, process id and id of the logging thread,
                    // then the message.
                    return "${formatter.format(date)} ${Process.myPid()}-${Process.myTid()} ${r.message}\n"
                }
            }
            addHandler(fh)
            level = Level.ALL
            useParentHandlers = false
        } catch (ignored: Exception) {
        }
    }

    fun recentFile(): File? {
        return File(directoryPath).list()
            ?.map { File(directoryPath, it) }
            ?.filter {
                // Excludes FileHandler's .lck lock file and empty files.
                with(it.name) { startsWith(prefix) && !endsWith("lck") } && it.length() > 0
            }
            ?.maxWithOrNull { lhs, rhs ->
                lhs.lastModified().compareTo(rhs.lastModified())
            }
    }

    /**
     * Priorities other than VERBOSE to ERROR, such as ASSERT, are not written.
     */
    fun writeLog(priority: Int, tag: String, message: String, t: Throwable?) {
        when (priority) {
            Log.VERBOSE -> logger.log(Level.FINEST, "V/$tag: $message", t)
            Log.DEBUG -> logger.log(Level.FINE, "D/$tag: $message", t)
            Log.INFO -> logger.log(Level.INFO, "I/$tag: $message", t)
            Log.WARN -> logger.log(Level.WARNING, "W/$tag: $message", t)
            Log.ERROR -> logger.log(Level.SEVERE, "E/$tag: $message", t)
        }
    }
}
