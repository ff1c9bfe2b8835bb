/*
 * Opens every SDK activity from its own intent under Robolectric with a paused main looper. It
 * gathers one failure line per screen, so a run lists all broken screens instead of stopping at
 * the first. Screens.open builds each activity to resumed and runs the main looper for a second.
 * It then checks finishing, destroyed, lifecycle state, content view and StartHarness.unseen, in
 * that order. The test signs in first and passes only on an empty failure list.
 */
package com.kakao.i.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.chatbot.Chatbot
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.device.Screens as StandIn
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.kapi.KakaoWebViewActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** Opens screens as the program does, with ConnectApp and the local user signed in on the stand-in. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * With a paused looper, posted work runs only when the looper is idled. So this idles, sleeps
     * 20 ms to let other threads post, and repeats until the wall-clock deadline; idle(1_000)
     * makes about 50 rounds. The do-while idles once even for zero.
     */
    fun idle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
    }

    /** Opens each screen from its intent to resumed; the failures, one line each. */
    fun open(screens: List<Pair<String, () -> Intent>>): List<String> = screens.mapNotNull { (name, intent) ->
        println("opening $name")
        try {
            // The intent is built inside the try, so a throwing factory is reported against this
            // screen instead of ending the whole loop.
            val i = intent()
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(i.component!!.className) as Class<Activity>
            // setup() takes the activity through create, start and resume and makes it visible.
            val activity = Robolectric.buildActivity(cls, i).setup().get()
            idle(1_000)
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // The first failing check wins. Null from the last branch means the screen passed, and
            // mapNotNull drops it from the failures.
            when {
                activity.isFinishing -> "$name: finishing"
                activity.isDestroyed -> "$name: destroyed"
                (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == false ->
                    "$name: not resumed"
                content == null || content.childCount == 0 -> "$name: no content view"
                else -> StartHarness.unseen(activity).takeIf { it.isNotEmpty() }?.joinToString("; ", "$name: not seen: ")
            }
        } catch (e: Throwable) {
            "$name: ${e.stackTraceToString().lines().take(12).joinToString("\n    ")}"
        }
    }
}

/** Every screen of the SDK (com.kakao.i.app, the chatbot, the OAuth web view) opens from its intent. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class SdkScreensTest {

    @Test
    fun everySdkScreenOpens() {
        StandIn.signIn()
        val app = Screens.app
        val melon = MelonApiResult(ticket = "t-1", cpId = "cp-1", redirectUrl = "https://app.assistant.example/melon/login", callbackUrl = "https://app.assistant.example/melon/callback")
        // Each entry is a lambda, so its intent is built inside open's try.
        val failed = Screens.open(listOf(
            "SdkSettingActivity" to { SdkSettingActivity.newIntent(app) },
            "SdkSignInActivity (sign-up)" to { SdkSignInActivity.newIntent(app, SdkSignInActivity.MODE_SIGN_UP) },
            "SdkSignInActivity (terms)" to { SdkSignInActivity.newIntent(app, SdkSignInActivity.MODE_TERMS_APPROVE) },
            "SdkUnder14Activity" to { SdkUnder14Activity.newIntent(app, "https://app.assistant.example/guardian") },
            "SdkPrivacyActivity" to { SdkPrivacyActivity.newIntent(app) },
            "SdkVoiceToneSettingsActivity" to { SdkVoiceToneSettingsActivity.newIntent(app) },
            "SdkWUWActivity" to { SdkWUWActivity.newIntent(app) },
            "SdkWithdrawActivity" to { SdkWithdrawActivity.newIntent(app) },
            "SdkMelonLoginActivity" to { SdkMelonLoginActivity.newLoginIntent(app, melon) },
            "SdkEULADetailActivity" to { SdkEULADetailActivity.newIntent(app, 1) },
            "SdkInfoProviderActivity" to { SdkInfoProviderActivity.newIntent(app) },
            "BaseWebViewActivity" to { BaseWebViewActivity.newIntent(app, "title", "https://app.assistant.example/") },
            "ChatbotActivity" to { Chatbot.intent(app, text = "hello") },
            "KakaoWebViewActivity" to {
                KakaoWebViewActivity.newIntent(app).putExtra(KakaoWebViewActivity.KEY_URL, "https://kauth.kakao.com/oauth/authorize")
            },
        ))
        // The message lists every failure, one per line.
        assertTrue("screens that did not open:\n" + failed.joinToString("\n"), failed.isEmpty())
    }
}
