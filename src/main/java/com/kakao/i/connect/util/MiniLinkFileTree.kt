/*
 * A Timber tree that writes log lines from a fixed set of tags to a file logger under the cache
 * logs directory, and exposes the latest log file.
 */
package com.kakao.i.connect.util

import android.util.Log
import com.kakao.i.connect.ConnectApp
import com.kakao.i.util.FileLogger
import timber.log.Timber
import java.io.File

object MiniLinkFileTree : Timber.Tree() {

    private val fileLogger = FileLogger("mini_link", 1048576, File(ConnectApp.appContext.cacheDir.path + File.separator + "logs"))
    private val tags = arrayOf(
            "RemoteN",
            "AccessoriesManager",
            "MiniLinkUpdater",
            "Accessory",
            "MiniLink",
            "MiniLinkCallManager",
            "BleTransaction",
            "BleAudioProcessor",
            "RecognizeTask",
            "KakaoIAgent"
    )

    @JvmStatic
    val recentFile: File?
        get() = fileLogger.recentFile()

    /**
     * Only the listed tags above VERBOSE pass; a null tag never matches.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean = priority > Log.VERBOSE && tags.contains(tag)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) =
            fileLogger.writeLog(priority, tag ?: "", message, t)
}
