package com.kakao.i.connect.main.screens

import android.Manifest
import android.content.ComponentName
import androidx.core.content.FileProvider
import arrow.core.Either
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.CustomStampSheetBody
import com.kakao.i.connect.device.Screens as StandIn
import com.kakao.i.connect.main.*
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.service.DictationService
import com.kakao.i.connect.main.dictation.ui.DictationAgentActivity
import com.kakao.i.connect.main.dictation.ui.DictationMainActivity
import com.kakao.i.connect.main.dictation.ui.DictationResultActivity
import com.kakao.i.connect.main.kidsmode.KidsModeSettingActivity
import com.kakao.i.connect.main.lab.LabActivity
import com.kakao.i.connect.main.signup.*
import com.kakao.i.connect.main.stamp.StampAddEditActivity
import com.kakao.i.connect.main.stamp.StampDetailActivity
import com.kakao.i.connect.main.stamp.StampListActivity
import com.kakao.i.connect.main.stamp.StampMainActivity
import com.kakao.i.connect.main.stamp.StampSheetType
import com.kakao.i.connect.main.translate.TranslateLanguageActivity
import com.kakao.i.connect.main.translate.data.SelectMode
import com.kakao.i.message.BluetoothSpeakerDevice
import com.kakao.i.message.Events
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowStatFs

/** Every screen of the app's main features (but MainActivity and SplashActivity) opens from its intent. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class MainScreensTest {

    @Test
    fun everyMainFeatureScreenOpens() {
        StandIn.signIn()
        val c = StandIn.app
        // a user who finished sign-up has granted the microphone (the voice and player screens listen at once)
        shadowOf(c).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // a quiet room: the microphone gives silence at a real one's pace (the voice screen listens until
        // five seconds of it have gone up)
        StartHarness.speak(voiceMs = 0)
        val aiid = KakaoI.getAIID()
        StandIn.await(connectApi.createCustomStampSheet(
            CustomStampSheetBody(null, StampSheetType.CUSTOM, "Brush teeth", null, null, null, 10, 0)))
        val sheetId = StandIn.await(connectApi.getStampSheetList()).stampSheetList!!.normalTypeStampSheetList!!.first().sheetId!!
        val languages = ArrayList(StandIn.await(connectApi.getAvailableLanguages()).contents)
        val speaker = BluetoothSpeakerDevice().apply {
            address = "00:11:22:33:44:55"; name = "Speaker"; connectionState = BluetoothSpeakerDevice.ConnectionState.CONNECTED
        }
        // a dictation note as the upload path stores it: an audio file shared into the app, checked and prepared
        val dictationId = UUID.randomUUID().toString()
        ShadowStatFs.registerStats(c.filesDir, 262144, 131072, 131072) // a device with 512 MB free
        val audio = File(c.filesDir, "Meeting.wav").apply { writeBytes(ByteArray(44 + 32000)) }
        val uri = FileProvider.getUriForFile(c, c.packageName + ".fileprovider", audio)
        val prepared = runBlocking { DictationManager.getInstance(c).checkUploadFileAvailable(uri, dictationId) }
        assertTrue("upload not prepared: $prepared", prepared is Either.Right)
        // Android starts DictationService before the recording screen binds it (bind flags 0)
        val service = Robolectric.buildService(DictationService::class.java).create().get()
        shadowOf(c).setComponentNameAndServiceForBindService(
            ComponentName(c, DictationService::class.java), service.onBind(DictationService.newIntent(c)))

        // the answer screen shows the template of the last answer: ask by text first
        KakaoI.sendEvent(Events.FACTORY.newRecognizerText("오늘 날씨 알려줘"))
        SdkHost.awaitValue { KakaoI.getTemplateManager().pendingTemplate }

        StandIn.assertAllOpen(listOf(
            ResultActivity.newIntent(c),
            // MediaPlayerActivity shows a playing media session: VoiceJobsTest opens it from a played track (with
            // LinkedMediaSession, as Robolectric's controller never sees its session's metadata).
            AppChatbotActivity.newIntent(c, null, null, null, false),
            VoiceAgentActivity.newIntent(c, StartFrom.Main),
            // MusicAgentActivity opens in VoiceJobsTest: it moves on to the answer as soon as the music is heard.
            BaseWebViewActivity.newIntent(c, "title", "https://app.assistant.example/"),
            InAppBrowserActivity.newIntent(c, "https://app.assistant.example/"),
            HelpActivity.newIntent(c),
            NoticeActivity.newIntent(c),
            NotiListActivity.newIntent(c),
            SdkAppDetailActivity.newIntent(c, 1),
            KakaoAccountWebViewActivity.newIntent(c, "https://app.assistant.example/"),
            KakaoAccountAgreeActivity.newIntent(c),
            KakaoAccountUpdateActivity.newIntent(c, KakaoAccountUpdateActivity.BIRTHDAY),
            CallingDialogActivity.newIntent(c, "d-1", "Mom", "01012345678"),
            // PhoneCallPermissionActivity has no view of its own: it only asks for the permissions of its intent.
            BTSpeakerActivity.newIntent(c, aiid),
            BTSpeakerHelpActivity.newIntent(c),
            BTSpeakerInfoActivity.newIntent(c, aiid, speaker),
            LabActivity.newIntent(c),
            KidsModeSettingActivity.newIntent(c),
            IntroActivity.newIntent(c),
            EULAActivity.newIntent(c),
            EULADetailActivity.newIntent(c, 1),
            PermissionUsageActivity.newIntent(c),
            PrivacyProtectionActivity.newIntent(c),
            TermsAndPoliciesActivity.newIntent(c),
            TutorialActivity.newIntent(c, true, false),
            DictationMainActivity.newIntent(c, false),
            DictationAgentActivity.newIntent(c),
            DictationResultActivity.newIntent(c, dictationId),
            // TranslateActivity opens in TranslateJobTest, with the languages the app fetches first.
            TranslateLanguageActivity.newIntent(c, SelectMode.INPUT, languages),
            StampMainActivity.newIntent(c),
            StampListActivity.newIntent(c),
            StampAddEditActivity.newIntent(c),
            StampDetailActivity.newIntent(c, sheetId, StampSheetType.CUSTOM),
        ))
    }
}
