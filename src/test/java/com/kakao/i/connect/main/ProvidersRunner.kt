package com.kakao.i.connect.main

import java.io.File
import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Robolectric that creates the manifest's content providers before Application.onCreate, as a
 * device does (FirebaseInitProvider initialises Firebase before ConnectApp.onCreate uses it).
 * As on a device, the app's process bears its package name (Robolectric leaves the application
 * info's processName null from API 28): WorkManager runs work only in that process. Its
 * MediaPlayer knows the media files it is handed (HostMedia).
 */
open class ProvidersRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val env = (sandbox as AndroidSandbox).testEnvironment
        env.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(env, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        // the sandbox's own classes: the Application and its ApplicationInfo
        val app = sandbox.bootstrappedClass<Any>(RuntimeEnvironment::class.java).getMethod("getApplication").invoke(null)
        val info = app.javaClass.getMethod("getApplicationInfo").invoke(app)
        info.javaClass.getField("processName").set(info, app.javaClass.getMethod("getPackageName").invoke(app))
        sandbox.bootstrappedClass<Any>(HostMedia::class.java).getMethod("install").invoke(null)
    }
}

/**
 * The phone's media framework as MediaPlayer meets it (Robolectric's knows no file): a file's
 * duration read from its headers, a WAV's or an ADTS (AAC) stream's; none for anything else, which
 * no player opens.
 */
object HostMedia {
    private val adtsRates = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

    @JvmStatic
    fun install() = ShadowMediaPlayer.setMediaInfoProvider { source ->
        val name = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
        durationMs(File(name.removePrefix("file://")))?.let { ShadowMediaPlayer.MediaInfo(it, 0) }
    }

    private fun durationMs(file: File): Int? {
        val b = file.takeIf { it.isFile }?.readBytes() ?: return null
        fun int(at: Int) = (0..3).sumOf { (b[at + it].toInt() and 0xFF) shl (8 * it) }
        if (b.size >= 44 && String(b, 0, 4) == "RIFF" && String(b, 8, 4) == "WAVE") {
            return ((b.size - 44).toLong() * 1000 / int(28).coerceAtLeast(1)).toInt()
        }
        // ADTS: frames of 1024 samples, each header with the frame's length and its sample rate
        var at = 0
        var frames = 0
        var rate = 0
        while (at + 7 <= b.size && b[at] == 0xFF.toByte() && b[at + 1].toInt() and 0xF0 == 0xF0) {
            rate = adtsRates.getOrElse(b[at + 2].toInt() shr 2 and 0xF) { return null }
            val length = (b[at + 3].toInt() and 3 shl 11) or (b[at + 4].toInt() and 0xFF shl 3) or (b[at + 5].toInt() and 0xFF shr 5)
            if (length < 7) return null
            at += length
            frames++
        }
        return if (frames > 0 && at >= b.size) (frames * 1024L * 1000 / rate).toInt() else null
    }
}
