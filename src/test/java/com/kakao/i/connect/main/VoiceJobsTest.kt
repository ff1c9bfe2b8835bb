package com.kakao.i.connect.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.SdkHost
import com.kakao.i.SdkJobsTest
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.main.MainActivity.MusicFragment
import com.kakao.i.connect.main.MainActivity.VoiceFragment
import com.kakao.i.connect.main.StartHarness.awaitOnScreen
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.i.mediasession.NotificationService
import com.kakao.i.message.Events
import com.kakao.i.message.RenderBody
import com.kakao.i.service.KakaoIAgent
import java.lang.reflect.Method
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowPackageManager

/** The app's Application on a phone: the package manager lists telephony before the Application starts. */
class PhoneRunner(klass: Class<*>) : ProvidersRunner(klass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        @Suppress("UNCHECKED_CAST")
        (sandbox.bootstrappedClass<Any>(ShadowPackageManager::class.java).getDeclaredField("systemFeatureList")
            .apply { isAccessible = true }.get(null) as MutableMap<String, Boolean>)[PackageManager.FEATURE_TELEPHONY] = true
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/** The voice jobs through the app's own screens: ask (J3), music and its playback (J4), chatbot (J7), call by voice (J11). */
@RunWith(PhoneRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class VoiceJobsTest {

    @Before fun resetServers() = StartHarness.reset()

    /** A device starts each test in a fresh process: the SDK's process-wide state ends with the test. */
    @After
    fun quiet() {
        ShadowAudioRecord.clearSource()
        (KakaoIListeningBinder::class.java.getDeclaredField("activeBinders").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        KakaoI.suite?.let { it.auditorium.attendExclusive(null); runCatching { it.kakaoIClient.close() } }
        KakaoI.suite = null
    }

    private fun openMain(): MainActivity {
        StartHarness.signInLocalUser()
        return StartHarness.follow(StartHarness.launch(StartHarness.launcherIntent())) {
            it is MainActivity && it.initializer.isReady()
        } as MainActivity
    }

    /** The text of the screen's view that shows what is looked for, once a person sees it there. */
    private fun awaitText(activity: android.app.Activity, text: String): String =
        (StartHarness.awaitText(activity, text, part = true) as TextView).text.toString()

    /** The voice page's mic button, then the voice agent it opens. */
    private fun askByVoice(main: MainActivity): VoiceAgentActivity {
        main.supportFragmentManager.fragments.filterIsInstance<VoiceFragment>().first()
            .binding.recognizeButton.performClick()
        return StartHarness.launch(awaitOnScreen { shadowOf(main.application).nextStartedActivity }) as VoiceAgentActivity
    }

    @Test
    fun micOnTheVoicePageListensAndShowsTheAnswer() {
        val main = openMain()
        StartHarness.speak(voiceMs = 1200)

        val result = StartHarness.follow(askByVoice(main), settleMillis = 8_000) { it is ResultActivity }
        assertTrue("shown: $result", result is ResultActivity)
        val speech = SdkHost.awaitEvent("Recognizer.Speech")
        assertTrue(speech.toString(), speech["audioBytes"].asLong > 16_000)
        val shown = awaitText(result, "1.2초 음성")
        assertTrue(shown, "1.2초 음성" in shown)
        // asking again from the answer: the mini agent's sheet rises from the mic button while it listens
        result.findViewById<View>(R.id.micFab).performClick()
        awaitText(result, "듣고 있어요")
    }

    @Test
    fun musicPageRecognisesThePlayingSongAndShowsIt() {
        val main = openMain()
        StartHarness.speak(voiceMs = 10_000)
        main.binding.viewPager.setCurrentItem(1, false)
        StartHarness.idle()
        main.supportFragmentManager.fragments.filterIsInstance<MusicFragment>().first().binding.button.performClick()
        val agent = StartHarness.launch(awaitOnScreen { shadowOf(main.application).nextStartedActivity })
        assertTrue(agent is MusicAgentActivity)

        val result = StartHarness.follow(agent, settleMillis = 8_000) { it is ResultActivity }
        assertTrue("shown: $result", result is ResultActivity)
        val music = SdkHost.awaitEvent("MusicRecognizer.Recognize")
        assertTrue(music.toString(), music["audioBytes"].asLong >= 96_000)
        val shown = awaitText(result, "3.0초 음악")
        assertTrue(shown, "3.0초 음악" in shown)
        // one upload: the chunks queued when the capture stopped start no second, empty one
        assertEquals(1, SdkHost.eventsOf("MusicRecognizer.Recognize").size)
    }

    @Test
    @Config(shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class])
    fun askingForMusicPlaysTheStreamAndOpensThePlayer() {
        val main = openMain()
        StartHarness.control("next-utterance", "text=" + java.net.URLEncoder.encode("봄날의 노래 틀어줘", "UTF-8"))
        StartHarness.speak(voiceMs = 1200)

        val player = StartHarness.follow(askByVoice(main), settleMillis = 15_000) { it is MediaPlayerActivity }
        assertTrue("shown: $player; the voice server got: " + SdkHost.events().map { it.asJsonObject["type"] }, player is MediaPlayerActivity)
        val shown = awaitText(player, "봄날의 노래")
        assertTrue(shown, "봄날의 노래" in shown)
        // a tap on the media notification (its link reaches the running home) and on the home's mini player
        val notices = Robolectric.buildService(NotificationService::class.java).create().startCommand(0, 1).get()
        shadowOf(notices).lastForegroundNotification.contentIntent.send()
        val link = shadowOf(main.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link)
        assertTrue(main.binding.musicPlayer.isShown)
        main.binding.musicPlayer.performClick()
        repeat(2) {
            val opened = StartHarness.launch(awaitOnScreen { shadowOf(main.application).nextStartedActivity })
            assertTrue("opened: $opened", opened is MediaPlayerActivity)
            val title = awaitText(opened, "봄날의 노래")
            assertTrue(title, "봄날의 노래" in title)
        }
        // the whole generated stream (30 s; the directive gives no length) came through the cache proxy and played
        val token = SdkHost.awaitEvent("AudioPlayer.Started")["body"].asJsonObject["token"].asString
        // Pause stops the track; Play has the voice server play it on from where it stopped
        val button = player.findViewById<View>(R.id.ivPlayAndPause)
        StartHarness.idle(2000)
        button.performClick()
        val stopped = awaitOnScreen { SdkHost.eventsOf("AudioPlayer.Stopped").firstOrNull() }["body"].asJsonObject["offset"].asLong
        // the app drops a playback command within 1 s of the last one
        awaitOnScreen { button.takeIf { !it.isSelected }?.also { Thread.sleep(1100) } }.performClick()
        val resumed = awaitOnScreen { SdkHost.eventsOf("AudioPlayer.Started").getOrNull(1) }["body"].asJsonObject
        assertEquals(token, resumed["token"].asString)
        assertTrue("stopped at $stopped, resumed: $resumed", stopped > 0 && resumed["offset"].asLong >= stopped)
        // the rest of the track plays out by the screens' clock, half a second a round
        val finished = awaitOnScreen(stepMillis = 500) { SdkHost.eventsOf("AudioPlayer.Finished").firstOrNull() }["body"].asJsonObject
        assertEquals(token, finished["token"].asString)
        assertTrue(finished.toString(), finished["offset"].asLong >= 29_000)
    }

    @Test
    fun chatbotFromTheMenuAnswersInABubble() {
        val main = openMain()
        // the "챗봇" item of the app bar
        StartHarness.tap(main, "챗봇")
        val chat = StartHarness.launch(awaitOnScreen { shadowOf(main.application).nextStartedActivity })
        assertTrue(chat is AppChatbotActivity)

        chat.findViewById<EditText>(R.id.input_text).setText("오늘 기분 어때")
        chat.findViewById<View>(R.id.send_button).performClick()

        val text = SdkHost.awaitEvent("Recognizer.Text")
        assertEquals("오늘 기분 어때", text["body"].asJsonObject["utterance"].asString)
        val shown = awaitText(chat, "\"오늘 기분 어때\"(이)라고 말씀하셨어요.")
        assertTrue(shown, "\"오늘 기분 어때\"(이)라고 말씀하셨어요." in shown)
    }

    @Test
    fun callByVoiceShowsTheCountdownAndDialsTheContact() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        Robolectric.setupContentProvider(SdkJobsTest.Contacts::class.java, "com.android.contacts")
        val main = openMain()
        StartHarness.control("next-utterance", "text=" + java.net.URLEncoder.encode("홍길동에게 전화해줘", "UTF-8"))
        StartHarness.speak(voiceMs = 1200)

        val calling = StartHarness.follow(askByVoice(main), settleMillis = 15_000) { it is CallingDialogActivity }
        assertTrue("shown: $calling", calling is CallingDialogActivity)
        assertTrue(awaitText(calling, "홍길동").contains("홍길동"))
        calling.findViewById<View>(R.id.btnPlaceCall).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:01012345678", dial.dataString)
    }

    @Test
    fun wakeWordDetectionWithoutTheNativeEngineRunsAndGivesUp() {
        val crashes = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // threads left by the tests before this one (their suite closed) are not this program's
        val earlier = Thread.getAllStackTraces().keys
        Thread.setDefaultUncaughtExceptionHandler { t, e -> if (t !in earlier) crashes += e }
        try {
            StartHarness.speak(voiceMs = 0, pace = false)
            // the home screen listens for the wake word
            openMain()
            SdkHost.awaitValue { KakaoI.getWakeWordDetector().isHopeless.takeIf { it } }
            assertEquals(listOf<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun closingTheMusicRecognitionCancelsTheRequestAndShowsNoResult() {
        val main = openMain()
        StartHarness.speak(voiceMs = 10_000)
        val agent = StartHarness.launch(MusicAgentActivity.newIntent(main))
        // the recognizer holds the mic, and a second of music has gone up
        SdkHost.awaitValue { KakaoI.getAgent().state.takeIf { it == KakaoIAgent.State.FAVORED } }
        StartHarness.idle(1000)
        agent.findViewById<View>(R.id.close).performClick()

        val music = SdkHost.awaitEvent("MusicRecognizer.Recognize")
        assertEquals("System.RequestCanceled", music["closing"].asString)
        StartHarness.idle(500)
        val next = shadowOf(main.application).nextStartedActivity
        assertTrue("started: $next", next?.component?.className != ResultActivity::class.java.name)
    }

    @Test
    fun leavingTheChatGivesAnswersBackToTheAnswerScreen() {
        val main = openMain()
        val chat = Robolectric.buildActivity(AppChatbotActivity::class.java,
            AppChatbotActivity.newIntent(main, null, null, null, false)).setup()
        chat.pause().stop().destroy()
        var rendered: RenderBody? = null
        KakaoI.getTemplateManager().observeContentTemplate().subscribe { rendered = it }

        KakaoI.sendEvent(Events.FACTORY.newRecognizerText("내일 날씨 알려줘"))
        assertEquals("내일 날씨 알려줘", SdkHost.awaitValue { rendered }.data?.utterance)
    }
}
