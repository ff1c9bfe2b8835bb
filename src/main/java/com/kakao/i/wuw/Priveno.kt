/*
 * Runs a native wake-word recognizer as a singleton. check() pushes caller audio into an okio
 * pipe, and the recognizer's reader pulls it out through PipedSpeechReader as 16-bit little-endian
 * samples. init() must run first: it creates the recognizer only if the native library loads, and
 * it copies configuration assets in the background, which then reapply the current word.
 * setWakeWord() selects a bundled configuration or writes a custom keyword; recognizer callbacks
 * report detections, record stop times and stop it, and check() restarts listening later, with
 * state changes made under the instance lock.
 */
package com.kakao.i.wuw

import android.content.Context
import android.content.res.AssetManager
import android.os.SystemClock
import android.util.Log
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.priveno.speech.recognition.SpeechRecognizer
import com.priveno.speech.util.SpeechReader
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okio.Buffer
import okio.Pipe
import okio.buffer

@Keep
class Priveno private constructor() {

    interface Listener {
        fun onDetect(score: Float)
    }

    /**
     * The pipe is bounded to PIPE_SIZE bytes, so audio the reader has not consumed fills it and
     * makes further writes fail.
     */
    private val pipe = Pipe(PIPE_SIZE.toLong())
    private val pipeSource = pipe.source.buffer()
    private val writeBuffer = Buffer()

    private var speechRecognizer: SpeechRecognizer? = null

    /**
     * Set when assets are copied, so the next setWakeWord() reapplies the configuration even if
     * the word is unchanged.
     */
    private var isAssetsUpdated = AtomicBoolean(false)

    private var confBaseDir: File? = null
    private var assetManager: AssetManager? = null

    private var listener: Listener? = null

    var wakeWord: String = WAKE_WORDS[0]
        private set

    var isCustomWord: Boolean = false
        private set

    private var stoppedAt: Long = 0
    private var consecutiveWriteErrorCount = 0
    /**
     * Becomes true after more than PIPE_DEADLINE_FRAMES writes fail in a row; nothing here sets it
     * back to false.
     */
    var isHopeless: Boolean = false
        private set

    init {
        // The sink times out after one nanosecond, so check() never blocks its caller when the
        // pipe is full; the reader waits up to PIPE_DURATION ms for data.
        pipe.sink.timeout().timeout(1, TimeUnit.NANOSECONDS)
        pipeSource.timeout().timeout(PIPE_DURATION.toLong(), TimeUnit.MILLISECONDS)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * A word ending in 야 gets 아 appended; any other word is returned unchanged.
     */
    private fun adjustSuffix(str: String): String {
        return if (str.endsWith("야")) "${str}아" else str
    }

    /**
     * Each listed asset is copied into confBaseDir and sets the flag. With an empty or absent
     * asset list the flag stays false, so the closing setWakeWord() call changes nothing.
     */
    private fun copyAssets() {
        try {
            val copied: List<File> = assetManager?.list(ASSET_PATH)

                ?.map { ("$ASSET_PATH/$it") to (File(confBaseDir, it)) }

                ?.onEach {
                    FileUtils.copyInputStreamToFile(assetManager?.open(it.first), it.second)
                    isAssetsUpdated.set(true)
                }?.map { it.second }?.toList()
                ?: listOf<File>()

            if (DEBUG) Log.d(TAG, "Priveno assets copied : ${copied.size} file(s)")

            setWakeWord(wakeWord)

        } catch (e: IOException) {
            if (DEBUG) Log.e(TAG, "Failed to copy assets : $e")
        }
    }

    private fun configFilePath(file: String): String {
        return ((confBaseDir?.path ?: "") + "/${file.trimStart('/')}")
    }

    private fun notifyDetected(score: Float) {
        listener?.onDetect(score)
    }

    /**
     * Writes the keyword file first and returns null without touching any state if that fails. On
     * success it switches the recognizer to the user configuration, stops it and calls
     * buildLexTree on that configuration.
     */
    private fun setCustomWakeWord(wakeWord: String): String? {
        try {
            (FileOutputStream(configFilePath(USER_KEYWORDS_FILE)).let {
                it.write(adjustSuffix(wakeWord).toByteArray())
                it.flush()
                it
            }).close()

        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }

        synchronized(this) {
            this.wakeWord = wakeWord
            isCustomWord = true
            speechRecognizer?.apply {
                val confPath = configFilePath(USER_CONF_FILE)
                setPingpongConfPath(confPath)

                stopInternal()

                buildLexTree(confPath, 0)
            }
        }

        return wakeWord
    }

    fun availableWakeWords() = WAKE_WORDS

    /**
     * The unlocked isRunning test keeps the usual path lock-free. The test is repeated under the
     * lock along with SAFETY_DELAY, so a recognizer stopped less than 500 ms ago is not restarted
     * yet.
     */
    fun check(bytes: ByteArray?, offset: Int, length: Int) {
        speechRecognizer?.takeIf { !it.isRunning }?.apply {
            synchronized(this@Priveno) {
                val now = SystemClock.uptimeMillis()

                speechRecognizer?.takeIf { !it.isRunning && now - stoppedAt > SAFETY_DELAY }?.also {
                    val ct = Thread.currentThread()
                    val backup = ct.name
                    ct.name = "D-SpeechRecognizer"
                    speechRecognizer?.startListening()
                    ct.name = backup
                }
            }
        }

        // Clearing drops any bytes a failed earlier write left behind, so stale audio is not sent
        // with this frame; a null array throws below.
        writeBuffer.clear()
        writeBuffer.write(bytes!!, offset, length)

        try {
            pipe.sink.write(writeBuffer, writeBuffer.size)
            consecutiveWriteErrorCount = 0
        } catch (e: IOException) {
            // A successful write resets the count, so only 101 failures in a row mark the detector
            // hopeless.
            if (++consecutiveWriteErrorCount > PIPE_DEADLINE_FRAMES) isHopeless = true
        }
    }

    val version: String
        get() = try {
            SpeechRecognizer.getWakeupLibVersion()
        } catch (ignored: Throwable) {
            ""
        }

    fun init(context: Context) {
        val libInitialized = SpeechRecognizer.initializeLibrary(context).also {
            if (DEBUG) Log.d(TAG, "libInitialized : $it")
        }

        context.applicationContext.apply {
            val noBackupFilesDir = ContextCompat.getNoBackupFilesDir(this)
            confBaseDir = File(noBackupFilesDir, ASSET_PATH)
            assetManager = assets
        }

        // Without the native engine no recognizer is made: every use of it takes its null path.
        speechRecognizer = (if (libInitialized) SpeechRecognizer.getInstance(PipedSpeechReader()) else null)?.apply {
            setService("WAKEUP")
            val confPath = CONF_FILES[wakeWord]!!
            setPingpongConfPath(configFilePath(confPath))
            setPingpongConfFlag(1)
            setListener(wakeUpListener)
        }

        // Assets are copied in the background; the executor is released once done.
        val service = Executors.newSingleThreadExecutor()
        service.submit(Runnable {
            copyAssets()
            service.shutdown()
        })
    }

    /**
     * Whitespace is ignored when matching, so 카카오미니 selects the 카카오 미니 configuration. Returns the
     * argument for a bundled word, the normalized text for a custom one, and null when nothing
     * changed or the keyword file could not be written.
     */
    fun setWakeWord(wuw: String): String? {
        val preferred = wuw.normalized()

        // Skips all work when the normalized word is unchanged, unless assets were just copied;
        // getAndSet consumes that flag.
        if (isAssetsUpdated.getAndSet(false) || preferred != wakeWord.normalized()) {
            val matched = CONF_FILES.keys.firstOrNull {
                it.normalized() == preferred
            }
            val confPath = matched?.let {
                CONF_FILES[it]
            }

            if (matched != null && confPath != null) {
                synchronized(this) {
                    wakeWord = matched
                    isCustomWord = false
                    speechRecognizer?.apply {
                        setPingpongConfPath(configFilePath(confPath))

                        // check() only restarts a recognizer that is not running, so stopping it
                        // here lets listening resume with the new configuration.
                        stopInternal()
                    }
                }
                return wuw
            }

            // No bundled word matched, so the whitespace-free text becomes a custom keyword.
            return setCustomWakeWord(preferred)
        }
        return null
    }

    fun stop() {
        synchronized(this) {
            stopInternal()
        }
    }

    private fun stopInternal() {
        try {
            speechRecognizer?.stopListening()
        } catch (ignored: UnsatisfiedLinkError) {
            // The native library may be unavailable; stopping is then a no-op.
        }
    }

    inner class PipedSpeechReader : SpeechReader {
        private var readBuffer = Buffer()

        override fun doInitialize(size: Int): Boolean {
            return true
        }

        /**
         * Blocks until size samples (two bytes each) arrive or PIPE_DURATION passes. On a timeout
         * or any IOException it reports 0 samples, and the next call clears the partly read bytes.
         */
        override fun doRead(speeches: ShortArray, size: Int): Int {
            readBuffer.clear()
            return try {

                pipeSource.readFully(readBuffer, size * 2L)
                for (i in 0 until size) speeches[i] = readBuffer.readShortLe()

                size

            } catch (e: IOException) {
                if (DEBUG) Log.w(TAG, e)
                0
            }
        }

        override fun doFinalize(): Boolean {
            return true
        }
    }

    private val wakeUpListener = object : SpeechRecognizer.Listener {

        var lastEnergy = 0

        private fun repeat(c: Char, count: Int): String {
            return if (count <= 0) {
                ""
            } else {
                val cs = CharArray(count)
                for (i in 0 until count) {
                    cs[i] = c
                }
                String(cs)
            }
        }

        // Errors and inactivity both record the stop time and stop the recognizer, so check()
        // waits SAFETY_DELAY before starting it again.
        override fun onError(code: Int, message: String) {
            stoppedAt = SystemClock.uptimeMillis()
            if (DEBUG) Log.d(TAG, "onError : $code, $message")
            stop()
        }

        override fun onFinalResult(strings: Array<String>) {
            if (DEBUG) Log.d(TAG, "onFinalResult : $strings")
        }

        // Only the first reliability is passed on as the detection score.
        override fun onFinalResultConf(strings: Array<String>, reliabilities: IntArray) {
            stoppedAt = SystemClock.uptimeMillis()
            if (DEBUG) Log.d(TAG, "onFinalResultConf : $strings / $reliabilities")
            notifyDetected(reliabilities[0].toFloat())
        }

        override fun onPartialResult(s: String) {
            if (DEBUG) Log.d(TAG, "onPartialResult : $s")
        }

        override fun onInactive() {
            stoppedAt = SystemClock.uptimeMillis()
            if (DEBUG) Log.d(TAG, "onInactive")
            stop()
        }

        override fun onBeginPointDetect() {}

        override fun onEndPointDetect() {
            stoppedAt = SystemClock.uptimeMillis()
            if (DEBUG) Log.d(TAG, "onEndPointDetect.")
        }

        override fun onEnergyChanged(energy: Int) {}

        // Renames the recognizer's reader thread only while it still has a default Thread- name.
        override fun onReady() {
            val ct = Thread.currentThread()
            if (ct.name.startsWith("Thread-")) {
                ct.name = "D-SpeechReadTask"
            }
            if (DEBUG) Log.d(TAG, "onReady.")
        }
    }

    companion object {
        private val DEBUG = false
        private const val VERBOSE = false

        private const val TAG = "Priveno"

        val instance by lazy { Priveno() }

        private const val ASSET_PATH = "priveno"

        private val CONF_FILES = mapOf(
            "헤이 카카오" to "va_heykakao.conf",
            "카카오" to "va_kakao.conf",
            "카카오야" to "va_kakaoya.conf",
            "카카오 미니" to "va_kakaomini.conf"
        )

        private val WAKE_WORDS = CONF_FILES.keys.toList()

        private const val USER_KEYWORDS_FILE = "user_keywords.txt"
        private const val USER_CONF_FILE = "va_user.conf"

        private const val PIPE_DURATION = 200 // milliseconds
        private const val PIPE_SIZE = 22400
        private const val PIPE_DEADLINE_FRAMES = 100

        private const val SAFETY_DELAY = 500 // milliseconds

        /**
         * Removes every whitespace character, including interior ones, so "헤이 카카오" becomes
         * "헤이카카오".
         */
        private fun String.normalized(): String {
            val sb = StringBuilder()
            for (i in 0 until this.length) {
                val ch = this[i]
                if (!Character.isWhitespace(ch)) {
                    sb.append(ch)
                }
            }
            return sb.toString()
        }
    }
}
