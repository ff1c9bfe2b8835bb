/*
 * Timber tree that sends only connection-related log tags to a shared file logger under the app
 * cache's logs directory; entries with any other tag are filtered out before logging.
 */
package com.kakao.i.connect.util

import com.kakao.i.connect.ConnectApp
import com.kakao.i.util.FileLogger
import java.io.File
import timber.log.Timber

class AppConnectionFileTree : Timber.Tree() {
    private val loggableTags = arrayOf(
        "CENTRAL",
        "CONNECT_BLE",
        "CONNECT_SOFTAP",
        "BLE_UTILS",
        "AP_SELECT_VIEW_HOLDER"
    )

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Matching is exact and case-sensitive, and a null tag never matches, so untagged logs are
        // dropped.
        return loggableTags.contains(tag)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        connectionFileLogger.writeLog(priority, tag.orEmpty(), message, t)
    }

    companion object {
        private val connectionFileLogger = FileLogger(
            "cc",
            1048576,
            File(ConnectApp.appContext.cacheDir.path + File.separator + "logs")
        )

        /**
         * Read once when the companion initializes, so it does not switch to a newer file written
         * later.
         */
        @JvmStatic
        val recentFile: File? = connectionFileLogger.recentFile()
    }
}
