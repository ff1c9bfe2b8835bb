package com.kakao.i.connect.app

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.device.Screens
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.connect.main.StartHarness.awaitText
import com.kakao.i.connect.main.StartHarness.tap
import com.kakao.i.connect.main.lab.LabActivity
import com.kakao.i.connect.main.lab.LabManager
import com.kakao.i.connect.service.inhouse.Hands
import com.kakao.i.connect.service.inhouse.Hands.covered
import com.kakao.i.connect.service.inhouse.Hands.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The voice verification code (J20) and the phone as an assistant device: app settings and the lab (J21). */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35], qualifiers = "w360dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
class AppSettingJobsTest {

    @Before fun signIn() = StartHarness.signUp()

    /** A user without a code is sent to register one, types four digits, and then sees the code registered. */
    @Test
    fun voiceVerificationCodeRegistered() {
        val first = StartHarness.launch(VoiceVerificationCodeActivity.newIntent(Screens.app))
        val register = StartHarness.launch(started(VoiceVerificationCodeRegisterActivity::class.java))
        assertTrue(first.isFinishing)
        "2580".forEach { register.findViewById<TextView>(R.id.verificationCodeInput).append(it.toString()) }
        val dialog = awaitValue { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("2580"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StartHarness.idle()
        assertTrue(register.isFinishing)
        assertTrue(Screens.await(connectApi.getVoiceVerificationCode()).hasCode)

        val again = StartHarness.launch(VoiceVerificationCodeActivity.newIntent(Screens.app))
        awaitText(again, again.getString(R.string.voice_verification_code_registered_message))
        assertFalse(again.isFinishing)
    }

    /**
     * On the app's settings the user turns phone calls off (the voice server is told, and the row
     * says off once it answers) and the Bluetooth headset microphone off.
     */
    @Test
    fun phoneSettingsChangedFromAppSettings() {
        Hands.online()
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java, AppSettingActivity.newIntent(Screens.app)).setup()
        val callRow = awaitText(settings.get(), settings.get().getString(R.string.phone_call_service_name))
        covered(settings) {
            tap(settings.get(), callRow.let { (it as TextView).text.toString() })
            val (request, code) = Hands.startedForResult(settings.get(), AppPhoneCallSettingActivity::class.java)
            val call = StartHarness.launch(request)
            tap(call, call.getString(R.string.phone_call_service_name))
            val update = SdkHost.awaitEvent("SystemController.UpdateClientSettingsRequired")["body"].asJsonObject
            assertEquals(KakaoI.getAIID(), update["target"].asJsonObject["id"].asString)
            assertEquals("""[{"key":"phonecallAllowed","value":"false"}]""", update["settings"].toString())
            awaitValue { KakaoI.getFavor()["phonecallAllowed", true].takeIf { !it } }
            call.finish()
            Hands.result(settings.get(), code, call)
        }
        awaitText(settings.get(), settings.get().getString(R.string.service_off))

        tap(settings.get(), settings.get().getString(R.string.setting_bluetooth_audio_title))
        val audio = StartHarness.launch(started(BTAudioSettingActivity::class.java))
        awaitText(audio, audio.getString(R.string.setting_bluetooth_mic_on))
        tap(audio, audio.getString(R.string.setting_bluetooth_mic_title))
        awaitText(audio, audio.getString(R.string.setting_bluetooth_mic_off))
        assertFalse(KakaoI.getConfig().isBTMicEnabled)
    }

    /** A feature of the lab that the server offers is turned on and stays on for the app. */
    @Test
    fun labFeatureTurnedOn() {
        val lab = StartHarness.launch(LabActivity.newIntent(Screens.app)) as LabActivity
        tap(lab, "Driving mode")
        assertTrue(LabManager().apply { load() }.isConfigEnable("driving_mode"))
        // the list drawn again (as on scrolling) still shows the choice
        lab.adapter.notifyDataSetChanged()
        val switch = (awaitText(lab, "Driving mode").parent as View).findViewById<SwitchCompat>(R.id.switchWidget)
        assertTrue(switch.isChecked)
        StartHarness.assertSeen(switch)
        assertFalse(LabManager().apply { load() }.hasNewItems())
    }

    // --- rules the jobs rest on ---

    /** The code's guide, when the server recommends no phrases for it, shows its steps and no error. */
    @Test
    fun voiceVerificationCodeGuideWithoutRecommendations() {
        val guide = StartHarness.launch(VoiceVerificationCodeGuideActivity.newIntent(Screens.app, 3))
        awaitText(guide, guide.getString(R.string.voice_verification_code_guide_subtitle_1))
        repeat(20) { StartHarness.idle() }
        assertNull(StartHarness.shownDialog())
    }

    /** A registered code is removed from its screen: the server keeps none and the screen closes. */
    @Test
    fun voiceVerificationCodeRemoved() {
        Screens.await(connectApi.setVoiceVerificationCode("1357"))
        val code = StartHarness.launch(VoiceVerificationCodeActivity.newIntent(Screens.app))
        awaitText(code, code.getString(R.string.voice_verification_code_registered_message))
        code.findViewById<View>(R.id.removeButton).performClick()
        StartHarness.idle()
        awaitValue { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue { code.isFinishing.takeIf { it } }
        assertEquals(code.getString(R.string.voice_verification_code_removed_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(Screens.await(connectApi.getVoiceVerificationCode()).hasCode)
    }

    /**
     * The voices and tones the voice server offers the phone once it is online are listed; the one
     * picked is kept, sent to the voice server for this phone, and previewed.
     */
    @Test
    fun voiceTonePickedFromTheServersOffer() {
        Hands.online()
        awaitValue { KakaoI.getFavor()["availableToneTypes", ""].takeIf { it.isNotEmpty() } }
        val settings = StartHarness.launch(AppSettingActivity.newIntent(Screens.app))
        tap(settings, settings.getString(R.string.device_tone))
        val tone = StartHarness.launch(started(AppVoiceToneSettingsActivity::class.java))
        tap(tone, "Ryan")
        awaitText(tone, "Ryan")

        assertEquals("Ryan" to "default", KakaoI.getFavor()["voiceType", ""] to KakaoI.getFavor()["toneType", ""])
        val update = SdkHost.awaitEvent("SystemController.UpdateClientSettingsRequired")["body"].asJsonObject
        assertEquals(KakaoI.getAIID(), update["target"].asJsonObject["id"].asString)
        assertEquals("""[{"key":"voiceType","value":"Ryan"},{"key":"toneType","value":"default"}]""", update["settings"].toString())
    }
}
