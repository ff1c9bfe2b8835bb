package com.kakao.i.connect.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.main.StartHarness.animate
import com.kakao.i.connect.main.fragments.TranslateFragment
import com.kakao.i.connect.main.translate.TranslateActivity
import com.kakao.i.connect.main.translate.data.TranslateLanguageManager
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** J6: text typed on the translator opened from the main screen's translate page comes back translated. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class TranslateJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The translators opened: their input streams run on real-time timers, so each test closes its own. */
    private val translators = mutableListOf<ActivityController<TranslateActivity>>()

    @Before fun signIn() = StartHarness.signUp()

    @After
    fun closeTranslators() {
        translators.forEach { it.pause().stop().destroy() }
    }

    private fun open(intent: Intent): TranslateActivity =
        Robolectric.buildActivity(TranslateActivity::class.java, intent).setup().also { translators += it }.get()

    /** The translator, opened by the translate page's button of the main screen. */
    private fun openTranslator(): TranslateActivity {
        firstUseLanguages()
        // page 2 of the main screen is the translate page
        val main = StartHarness.follow(StartHarness.launch(MainActivity.newIntent(app, 2))) {
            it is MainActivity && it.initializer.isReady()
        } as MainActivity
        val page = main.supportFragmentManager.fragments.filterIsInstance<TranslateFragment>().single()
        page.requireView().findViewById<View>(R.id.button).performClick()
        val opened = awaitValue { animate(); shadowOf(main).nextStartedActivity }
        val translator = open(opened)
        animate()
        return translator
    }

    /** The translator's languages as a new user has them (the choice is kept in the process): detect the input, English out. */
    private fun firstUseLanguages() {
        val languages = SdkHost.await(connectApi.getAvailableLanguages()).contents
        TranslateLanguageManager.Input.getInstance(languages).applyLocale(TranslateLanguageManager.INPUT_DEFAULT_LOCALE)
        TranslateLanguageManager.Output.getInstance(languages).applyLocale(TranslateLanguageManager.DEFAULT_LOCALE_EN)
    }

    @Test
    fun typedTextComesBackTranslated() {
        val translator = openTranslator()
        val input = awaitValue { animate(); translator.findViewById<EditText>(R.id.etInputText) }
        input.requestFocus()
        input.setText("안녕하세요")

        StartHarness.awaitText(translator, "[ko_KR>en_US] 안녕하세요")
        // the language the server found shows on the input language button
        val detected = app.getString(R.string.translate_detection, "Korean")
        awaitValue { animate(); translator.findViewById<TextView>(R.id.btnChangeInputLang).text.toString().takeIf { it == detected } }
    }

    private fun TranslateActivity.shown(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun outputLanguageGivesWayToTheTextsAndExchangeCarriesTheTranslationOver() {
        firstUseLanguages()
        // as the main screen opens it without its button: the server's languages, here Korean out
        val languages = SdkHost.await(connectApi.getAvailableLanguages()).contents
        val translator = open(TranslateActivity.newIntent(app, ArrayList(languages), detectedLocale = "ko_KR"))
        val input = awaitValue { animate(); translator.findViewById<EditText>(R.id.etInputText) }
        input.requestFocus()

        // Korean text into Korean: the server refuses, and the output turns to English
        input.setText("안녕하세요")
        awaitValue { translator.shown(R.id.tvTranslatedText)?.takeIf { it == "[ko_KR>en_US] 안녕하세요" } }
        awaitValue { animate(); translator.shown(R.id.btnChangeOutputLang)?.takeIf { it == "English" } }

        // exchange: English in, Korean out, and the translation is the new text
        translator.findViewById<View>(R.id.btnExchangeLang).performClick()
        awaitValue { translator.shown(R.id.tvTranslatedText)?.takeIf { it == "[en_US>ko_KR] [ko_KR>en_US] 안녕하세요" } }
        assertEquals("[ko_KR>en_US] 안녕하세요", input.text.toString())
        awaitValue { animate(); translator.shown(R.id.btnChangeInputLang)?.takeIf { it == "English" } }
        assertEquals("Korean", translator.shown(R.id.btnChangeOutputLang))
    }
}
