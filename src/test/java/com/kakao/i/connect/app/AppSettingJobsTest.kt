package com.kakao.i.connect.app

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.device.Screens
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.connect.main.lab.LabActivity
import com.kakao.i.connect.main.lab.LabManager
import com.kakao.i.connect.service.inhouse.Hands
import com.kakao.i.connect.service.inhouse.Hands.awaitText
import com.kakao.i.connect.service.inhouse.Hands.covered
import com.kakao.i.connect.service.inhouse.Hands.started
import com.kakao.i.connect.service.inhouse.Hands.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The voice verification code (J20) and the phone as an assistant device: app settings and the lab (J21). */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35], qualifiers = "w360dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
class AppSettingJobsTest {

    @Before fun signIn() = Hands.signUp()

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
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java, AppSettingActivity.newIntent(Screens.app)).setup()
        val callRow = awaitText(settings.get(), settings.get().getString(R.string.phone_call_service_name))
        covered(settings) {
            tap(settings.get(), callRow.let { (it as TextView).text.toString() })
            val request = started(AppPhoneCallSettingActivity::class.java)
            val call = StartHarness.launch(request)
            tap(call, call.getString(R.string.phone_call_service_name))
            val update = SdkHost.awaitEvent("SystemController.UpdateClientSettingsRequired")["body"].asJsonObject
            assertEquals(KakaoI.getAIID(), update["target"].asJsonObject["id"].asString)
            assertEquals("""[{"key":"phonecallAllowed","value":"false"}]""", update["settings"].toString())
            awaitValue { KakaoI.getFavor()["phonecallAllowed", true].takeIf { !it } }
            shadowOf(settings.get()).receiveResult(request, shadowOf(call).resultCode, null)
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
        val lab = StartHarness.launch(LabActivity.newIntent(Screens.app))
        val switchRow = awaitText(lab, "Driving mode")
        tap(lab, "Driving mode")
        assertTrue(LabManager().apply { load() }.isConfigEnable("driving_mode"))
        assertTrue((switchRow.parent as View).findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchWidget).isChecked)
        assertFalse(LabManager().apply { load() }.hasNewItems())
    }
}
