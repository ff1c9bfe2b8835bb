package com.kakao.i.connect.main

import android.content.Intent
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.device.Screens
import com.kakao.i.connect.service.inhouse.Hands
import java.io.File
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * The start command (README), not a test: its name keeps it out of the default test run. With
 * the stand-in servers running (surefire's listener starts them), it boots ConnectApp, opens
 * SplashActivity from the launcher (or the activity named by -Dstart.activity), follows the
 * program to the screen it settles on, prints that activity and its view tree with texts, and
 * writes the screen to a PNG (-Dstart.png, default target/start-screen.png). Media sessions hand their
 * metadata to their controllers (LinkedMediaSession), as the platform does.
 * Signed in, the local account has two speakers registered; -Dstart.signedIn=false starts as a new user (login first).
 *
 *   mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.activity=com.kakao.i.connect.app.AppSettingActivity]
 */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35], qualifiers = "w360dp-h640dp-mdpi",
    shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartProgram {

    @Before fun resetServers() = StartHarness.reset()

    @Test
    fun start() {
        if (System.getProperty("start.signedIn", "true").toBoolean()) {
            StartHarness.signInLocalUser()
            // the account's two speakers, as the device flow registers them (the voice server plays their side)
            listOf("SN00000001", "SN00000002").forEach { Screens.addSpeaker(it) }
            // a phone in use: online with the voice server, its state synchronized (the voices and tones offered
            // kept) before a screen opens
            Hands.online()
            SdkHost.awaitValue { KakaoI.getFavor()["availableVoiceTypes", ""].ifEmpty { null } }
        }
        val name = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
        val intent = if (name == null) {
            StartHarness.launcherIntent()
        } else {
            Intent().setClassName(RuntimeEnvironment.getApplication(), name)
        }
        val shown = StartHarness.follow(StartHarness.launch(intent))
        val dialog = StartHarness.shownDialog()
        val root = dialog?.window?.decorView ?: shown.window.decorView
        val png = File(System.getProperty("start.png", "target/start-screen.png"))
        StartHarness.writePng(shown.window.decorView, png)
        val report = buildString {
            append("=== activity shown: ").append(shown.javaClass.name).append('\n')
            dialog?.let { append("=== dialog shown: ").append(it.javaClass.name).append('\n') }
            append(StartHarness.describe(root))
            append("=== screen written to ").append(png.absolutePath).append('\n')
        }
        println(report)
        File("target/start-screen.txt").writeText(report)
    }
}
