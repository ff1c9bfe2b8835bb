package com.kakao.i.connect.main

import android.media.AudioRecord
import android.os.Looper
import android.view.View
import com.kakao.i.SdkHost
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.main.MainActivity.VoiceFragment
import java.time.Duration
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAudioRecord

/** The voice jobs through the app's own screens: ask (J3), music (J4), chatbot (J7), call by voice (J11). */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class VoiceJobsTest {

    @Before
    fun resetServers() {
        StartHarness.control("reset")
    }

    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    /**
     * The microphone: a voice (a 440 Hz tone) for voiceMs, then quiet, delivered at the pace of a
     * real one (16 kHz, 16 bit, mono).
     */
    private fun speak(voiceMs: Long) {
        // asked for the source at every read: one source per recording
        val sources = java.util.WeakHashMap<AudioRecord, ShadowAudioRecord.AudioRecordSource>()
        ShadowAudioRecord.setSourceProvider { record ->
            synchronized(sources) { sources.getOrPut(record) { voice(voiceMs) } }
        }
    }

    private fun voice(voiceMs: Long) = object : ShadowAudioRecord.AudioRecordSource {
        var sent = 0L

        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
            Thread.sleep(size / 32L)
            for (i in 0 until size / 2) {
                val n = sent / 2 + i
                val s = if (n * 1000 / 16_000 < voiceMs) (8000 * sin(2 * Math.PI * 440 * n / 16_000)).toInt() else 0
                data[offset + 2 * i] = s.toByte()
                data[offset + 2 * i + 1] = (s shr 8).toByte()
            }
            sent += size
            return size
        }
    }

    /** Lets the main looper's clock move on while waiting (animations and delayed posts). */
    private fun <T> awaitOnScreen(timeoutMs: Long = 20_000, get: () -> T?): T = SdkHost.awaitValue(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        get()
    }

    private fun openMain(): MainActivity {
        StartHarness.signInLocalUser()
        // The assistant switched on, as a finished sign-up leaves it (the SDK's sign-in screen sets
        // it for a host app; the app's own sign-up chain sets it nowhere: reported).
        com.kakao.i.KakaoI.setEnabled(true)
        return StartHarness.follow(StartHarness.launch(StartHarness.launcherIntent())) {
            it is MainActivity && it.initializer.isReady()
        } as MainActivity
    }

    @Test
    fun micOnTheVoicePageListensAndShowsTheAnswer() {
        val main = openMain()
        speak(voiceMs = 1200)
        main.supportFragmentManager.fragments.filterIsInstance<VoiceFragment>().first()
            .binding.recognizeButton.performClick()

        // the mic button's enter animation runs, then the voice agent opens
        val agent = StartHarness.launch(awaitOnScreen { shadowOf(main.application).nextStartedActivity })
        assertTrue(agent is VoiceAgentActivity)
        val result = StartHarness.follow(agent, settleMillis = 8_000) { it is ResultActivity } as? ResultActivity
        val speech = SdkHost.awaitEvent("Recognizer.Speech")
        assertTrue(speech.toString(), speech["audioBytes"].asLong > 16_000)
        val shown = runCatching { awaitOnScreen { StartHarness.describe(result!!.window.decorView).toString().takeIf { "1.2초 음성" in it } } }
        assertTrue(StartHarness.describe(result!!.window.decorView).toString(), shown.isSuccess)
    }
}
