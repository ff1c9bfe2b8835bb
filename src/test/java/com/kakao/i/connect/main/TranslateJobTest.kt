package com.kakao.i.connect.main

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.main.fragments.TranslateFragment
import com.kakao.i.connect.main.translate.TranslateActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** J6: text typed on the translator opened from the main screen's translate page comes back translated. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class TranslateJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetServers() {
        StartHarness.control("reset")
    }

    /** Lets the screens' enter animations run to their end. */
    private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** The translator, opened by the translate page's button of the main screen. */
    private fun openTranslator(): TranslateActivity {
        StartHarness.signInLocalUser()
        // page 2 of the main screen is the translate page
        val main = StartHarness.follow(StartHarness.launch(MainActivity.newIntent(app, 2))) {
            it is MainActivity && it.initializer.isReady()
        } as MainActivity
        val page = main.supportFragmentManager.fragments.filterIsInstance<TranslateFragment>().single()
        page.requireView().findViewById<View>(R.id.button).performClick()
        val opened = awaitValue { animate(); shadowOf(main).nextStartedActivity }
        val translator = StartHarness.launch(opened) as TranslateActivity
        animate()
        return translator
    }

    @Test
    fun typedTextComesBackTranslated() {
        val translator = openTranslator()
        val input = awaitValue { animate(); translator.findViewById<EditText>(R.id.etInputText) }
        input.requestFocus()
        input.setText("안녕하세요")

        val output = awaitValue {
            translator.findViewById<TextView>(R.id.tvTranslatedText)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        assertEquals("[ko_KR>en_US] 안녕하세요", output)
        // the language the server found shows on the input language button
        val detected = app.getString(R.string.translate_detection, "Korean")
        awaitValue { animate(); translator.findViewById<TextView>(R.id.btnChangeInputLang).text.toString().takeIf { it == detected } }
    }
}
