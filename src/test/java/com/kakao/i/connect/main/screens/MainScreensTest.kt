package com.kakao.i.connect.main.screens

import android.Manifest
import com.kakao.i.KakaoI
import com.kakao.i.app.Screens
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.CustomStampSheetBody
import com.kakao.i.connect.main.AppChatbotActivity
import com.kakao.i.connect.main.BTSpeakerActivity
import com.kakao.i.connect.main.BTSpeakerHelpActivity
import com.kakao.i.connect.main.BTSpeakerInfoActivity
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.main.CallingDialogActivity
import com.kakao.i.connect.main.HelpActivity
import com.kakao.i.connect.main.InAppBrowserActivity
import com.kakao.i.connect.main.KakaoAccountAgreeActivity
import com.kakao.i.connect.main.KakaoAccountUpdateActivity
import com.kakao.i.connect.main.KakaoAccountWebViewActivity
import com.kakao.i.connect.main.MusicAgentActivity
import com.kakao.i.connect.main.NotiListActivity
import com.kakao.i.connect.main.NoticeActivity
import com.kakao.i.connect.main.PhoneCallPermissionActivity
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.ResultActivity
import com.kakao.i.connect.main.SdkAppDetailActivity
import com.kakao.i.connect.main.StartFrom
import com.kakao.i.connect.main.VoiceAgentActivity
import com.kakao.i.connect.main.dictation.ui.DictationAgentActivity
import com.kakao.i.connect.main.dictation.ui.DictationMainActivity
import com.kakao.i.connect.main.dictation.ui.DictationResultActivity
import com.kakao.i.connect.main.kidsmode.KidsModeSettingActivity
import com.kakao.i.connect.main.lab.LabActivity
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.i.connect.main.signup.EULAActivity
import com.kakao.i.connect.main.signup.EULADetailActivity
import com.kakao.i.connect.main.signup.IntroActivity
import com.kakao.i.connect.main.signup.PermissionUsageActivity
import com.kakao.i.connect.main.signup.PrivacyProtectionActivity
import com.kakao.i.connect.main.signup.TermsAndPoliciesActivity
import com.kakao.i.connect.main.signup.TutorialActivity
import com.kakao.i.connect.main.stamp.StampAddEditActivity
import com.kakao.i.connect.main.stamp.StampDetailActivity
import com.kakao.i.connect.main.stamp.StampListActivity
import com.kakao.i.connect.main.stamp.StampMainActivity
import com.kakao.i.connect.main.stamp.StampSheetType
import com.kakao.i.connect.main.translate.TranslateActivity
import com.kakao.i.connect.main.translate.TranslateLanguageActivity
import com.kakao.i.connect.main.translate.data.SelectMode
import com.kakao.i.message.BluetoothSpeakerDevice
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** Issue 9: every screen of the app's main features (but MainActivity and SplashActivity) opens from its intent. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class MainScreensTest {

    @Test
    fun everyMainFeatureScreenOpens() {
        Screens.signIn()
        val app = Screens.app
        val aiid = KakaoI.getAIID()
        Screens.await(connectApi.createCustomStampSheet(
            CustomStampSheetBody(null, StampSheetType.CUSTOM, "Brush teeth", null, null, null, 10, 0)))
        val sheetId = Screens.await(connectApi.getStampSheetList()).stampSheetList!!.normalTypeStampSheetList!!.first().sheetId!!
        val languages = ArrayList(Screens.await(connectApi.getAvailableLanguages()).contents)
        val speaker = BluetoothSpeakerDevice().apply { address = "00:11:22:33:44:55"; name = "Speaker" }
        val failed = Screens.open(listOf(
            "AppChatbotActivity" to { AppChatbotActivity.newIntent(app, null, null, null, false) },
            "VoiceAgentActivity" to { VoiceAgentActivity.newIntent(app, StartFrom.Main) },
            "MusicAgentActivity" to { MusicAgentActivity.newIntent(app) },
            "ResultActivity" to { ResultActivity.newIntent(app) },
            "BaseWebViewActivity" to { BaseWebViewActivity.newIntent(app, "title", "https://app.assistant.example/") },
            "InAppBrowserActivity" to { InAppBrowserActivity.newIntent(app, "https://app.assistant.example/") },
            "HelpActivity" to { HelpActivity.newIntent(app) },
            "NoticeActivity" to { NoticeActivity.newIntent(app) },
            "NotiListActivity" to { NotiListActivity.newIntent(app) },
            "SdkAppDetailActivity" to { SdkAppDetailActivity.newIntent(app, 1) },
            "KakaoAccountWebViewActivity" to { KakaoAccountWebViewActivity.newIntent(app, "https://app.assistant.example/") },
            "KakaoAccountAgreeActivity" to { KakaoAccountAgreeActivity.newIntent(app) },
            "KakaoAccountUpdateActivity" to { KakaoAccountUpdateActivity.newIntent(app, KakaoAccountUpdateActivity.BIRTHDAY) },
            "CallingDialogActivity" to { CallingDialogActivity.newIntent(app, "d-1", "Mom", "01012345678") },
            "PhoneCallPermissionActivity" to { PhoneCallPermissionActivity.newIntent(app, arrayOf(Manifest.permission.CALL_PHONE)) },
            "BTSpeakerActivity" to { BTSpeakerActivity.newIntent(app, aiid) },
            "BTSpeakerHelpActivity" to { BTSpeakerHelpActivity.newIntent(app) },
            "BTSpeakerInfoActivity" to { BTSpeakerInfoActivity.newIntent(app, aiid, speaker) },
            "MediaPlayerActivity" to { MediaPlayerActivity.newIntent(app) },
            "LabActivity" to { LabActivity.newIntent(app) },
            "KidsModeSettingActivity" to { KidsModeSettingActivity.newIntent(app) },
            "IntroActivity" to { IntroActivity.newIntent(app) },
            "EULAActivity" to { EULAActivity.newIntent(app) },
            "EULADetailActivity" to { EULADetailActivity.newIntent(app, 1) },
            "PermissionUsageActivity" to { PermissionUsageActivity.newIntent(app) },
            "PrivacyProtectionActivity" to { PrivacyProtectionActivity.newIntent(app) },
            "TermsAndPoliciesActivity" to { TermsAndPoliciesActivity.newIntent(app) },
            "TutorialActivity" to { TutorialActivity.newIntent(app, true, false) },
            "DictationMainActivity" to { DictationMainActivity.newIntent(app, false) },
            "DictationAgentActivity" to { DictationAgentActivity.newIntent(app) },
            "DictationResultActivity" to { DictationResultActivity.newIntent(app, "dictation-1") },
            "TranslateActivity" to { TranslateActivity.newIntent(app, languages) },
            "TranslateLanguageActivity" to { TranslateLanguageActivity.newIntent(app, SelectMode.INPUT, languages) },
            "StampMainActivity" to { StampMainActivity.newIntent(app) },
            "StampListActivity" to { StampListActivity.newIntent(app) },
            "StampAddEditActivity" to { StampAddEditActivity.newIntent(app) },
            "StampDetailActivity" to { StampDetailActivity.newIntent(app, sheetId, StampSheetType.CUSTOM) },
        ))
        assertTrue("screens that did not open:\n" + failed.joinToString("\n"), failed.isEmpty())
    }
}
