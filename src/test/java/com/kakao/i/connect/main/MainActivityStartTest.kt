package com.kakao.i.connect.main

import android.widget.TextView
import com.kakao.i.SdkHost
import com.kakao.i.chatbot.Chatbot
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.main.MainActivity.VoiceFragment
import com.kakao.i.connect.main.signup.IntroActivity
import com.kakao.i.connect.main.signup.PermissionUsageActivity
import com.kakao.sdk.user.UserApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** The program starts from the launcher, with the stand-in servers, as a device starts it. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class MainActivityStartTest {

    @Before fun resetServers() = StartHarness.reset()

    @Test
    fun launcherOpensTheFirstPageOfMainActivity() {
        StartHarness.signInLocalUser()
        val shown = StartHarness.follow(StartHarness.launch(StartHarness.launcherIntent())) { it is MainActivity && it.initializer.isReady() }

        assertTrue("shown: ${shown.javaClass.name}", shown is MainActivity)
        val main = shown as MainActivity
        assertTrue(main.initializer.isReady())
        assertEquals(0, main.binding.viewPager.currentItem)
        assertNotNull(main.supportFragmentManager.fragments.filterIsInstance<VoiceFragment>().firstOrNull())
        // the voice page asks for the wake word, and the app bar's menu reads side by side
        StartHarness.awaitText(main, main.getString(R.string.voice_main_label))
        StartHarness.awaitText(main, "기기 관리")

        // the driving button rebuilds the screen in driving mode, then back: the new pager holds the four pages
        for (driving in listOf(true, false)) {
            val old = main.binding
            StartHarness.idle(500) // the app drops a tap within half a second of the last one
            old.btnDriving.performClick()
            StartHarness.awaitOnScreen { main.binding.takeIf { it !== old && it.viewPager.childCount == 4 } }
            assertEquals(driving, BaseActivity.drivingMode)
        }
    }

    @Test
    fun launcherTakesANewUserToTheLoginScreen() {
        val started = mutableListOf<String>()
        val shown = StartHarness.follow(StartHarness.launch(StartHarness.launcherIntent())) {
            started += it.javaClass.name
            it is IntroActivity
        }
        // and the starts that follow left unlaunched
        val app = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { app.nextStartedActivity }.mapNotNullTo(started) { it.component?.className }

        assertTrue("shown: ${shown.javaClass.name}", shown is IntroActivity)
        assertFalse("started: $started", PermissionUsageActivity::class.java.name in started)
        StartHarness.awaitText(shown, RuntimeEnvironment.getApplication().getString(R.string.next))
    }

    @Test
    fun outdatedAppShowsTheUpdateDialogInsteadOfMainActivity() {
        StartHarness.control("min-app-version", "version=999.0.0")
        val shown = StartHarness.follow(StartHarness.launch(StartHarness.launcherIntent()), settleMillis = 2_000) {
            StartHarness.shownDialog() != null
        }

        assertFalse("shown: ${shown.javaClass.name}", shown is MainActivity)
        val dialog = StartHarness.shownDialog()
        assertNotNull(dialog)
        val message = dialog!!.findViewById<TextView>(android.R.id.message)?.text?.toString()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_update_needed), message)
    }

    @Test
    fun launcherReachesMainActivityWhenTheMinimumVersionHasFewerParts() {
        StartHarness.signInLocalUser()
        // the server's minimum, 2.17, is met by the app's 2.17.9: no update is asked for
        StartHarness.control("min-app-version", "version=2.17")
        val shown = StartHarness.follow(StartHarness.launch(StartHarness.launcherIntent())) { it is MainActivity && it.initializer.isReady() }

        assertTrue("shown: ${shown.javaClass.name}", shown is MainActivity)
        assertTrue((shown as MainActivity).initializer.isReady())
        assertNull(StartHarness.shownDialog())
        UserApiClient.instance.logout { }  // the phone is left signed out, as the next cases find it
    }

    @Test
    fun startUpRemoteConfigComesFromTheStandIn() {
        val app = RuntimeEnvironment.getApplication() as ConnectApp
        // fetched by ConnectApp.onCreate; the listener it registered applies the seed's "chatbot" config
        val iconUrl = SdkHost.awaitValue { app.chatbotIconUrl }

        assertEquals("https://app.assistant.example/static/chatbot.png", iconUrl)
        assertEquals("Chatbot", Chatbot.title)
    }
}
