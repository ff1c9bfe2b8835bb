/*
 * Checks under Robolectric, on SDK 35 with a paused main looper, that a long list of app-setting,
 * account, device-setting and in-house service screens open from the intents built by their
 * factory methods. The test first signs in with a speaker, whose id and profile name feed every
 * device-bound intent. It then links a Melon account so the Melon device setting has an account to
 * show. All intents go to Screens.assertAllOpen in a single call, after all the setup is done.
 */
package com.kakao.i.connect.service

import android.content.Intent
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.app.*
import com.kakao.i.connect.device.Screens
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.service.inhouse.*
import com.kakao.i.connect.service.inhouse.compliment.ComplimentActivity
import com.kakao.i.connect.service.inhouse.fairytale.FairytaleActivity
import com.kakao.i.connect.service.inhouse.kids.KidsAddEditActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import com.kakao.i.connect.service.inhouse.kidszoo.KidsZooActivity
import com.kakao.i.connect.service.inhouse.kongsuni.KongsuniActivity
import com.kakao.i.connect.service.plugin.PluginActivity
import com.kakao.i.connect.service.plugin.PluginFaqActivity
import com.kakao.i.connect.service.plugin.PluginsListActivity
import com.kakao.i.connect.service.recommended.RecommendationActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** Every screen of services, accounts and app settings (and the app base's web view) opens from its intent. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class ServiceScreensTest {

    /**
     * One test covers the whole list, so the sign-in and the Melon account link are done once and
     * shared by all the screens.
     */
    @Test
    fun everyServiceScreenOpens() {
        // This must run first: aiid and name, and through them the alarm, notification,
        // service-setting and TV intents, all come from this device.
        val device = Screens.signInWithSpeaker()
        // The application context is the Context handed to every newIntent call below.
        val c = Screens.app
        val aiid = device.idString
        val name = device.deviceProfile.name
        // The vendor is built in place with fixed values and only feeds TvListActivity, so no
        // vendor list is fetched.
        val vendor = TvSetTopVendor("btv", "btv", "B tv", null, true, 1, false)
        // The Melon login intent gets this hand-made result with example URLs, not one taken from
        // the server's login call.
        val melon = MelonApiResult(ticket = "ticket", cpId = "cp", redirectUrl = "https://app.assistant.example/melon/login", callbackUrl = "https://app.assistant.example/melon/callback")
        // The model reuses the signed-in speaker's aiid and name, so the mini TV setting refers to
        // a device the account really has.
        val tvModel = TvMiniSettingActivity.Model(aiid, name, "btv", "B tv", null, "TV", true, false, false, false)
        // a linked Melon account (the login page's ticket, then the link it completes), which the Melon device setting shows
        Screens.await(AccountLinkUtils.prepareMelonAccountLink("login"))
        // Screens.await blocks until each call returns, so the link is complete before any intent
        // below is built or opened.
        Screens.await(AccountLinkUtils.completeAccountLink("melon"))

        // DeviceServiceSettingBaseActivity appears twice, keyed "talk" and "melon"; the Melon
        // entry is the one that depends on the account linked above.
        Screens.assertAllOpen(listOf(
            BaseWebViewActivity.newIntent(c, "Terms", "https://app.assistant.example/terms/1"),
            AppOSAActivity.newIntent(c, "Licences"),
            AppPhoneCallSettingActivity.newIntent(c, name),
            AppSettingActivity.newIntent(c),
            AppVoiceToneSettingsActivity.newIntent(c),
            BTAudioSettingActivity.newIntent(c),
            CompanyInfoActivity.newIntent(c),
            CustomerCenterActivity.newIntent(c),
            InfoProviderActivity.newIntent(c),
            MyInfoActivity.newIntent(c),
            MyLocationActivity.newIntent(c),
            PolicyContentsActivity.newIntent(c, 1),
            PrivacyActivity.newIntent(c),
            PushSettingActivity.newIntent(c),
            QAActivity.newIntent(c),
            ServiceUseAgreementActivity.newIntent(c, "kids"),
            ServiceUseAgreementWebActivity.newIntent(c, "https://app.assistant.example/terms/1", "Terms"),
            ServiceUseAgreementsListActivity.newIntent(c),
            VoiceVerificationCodeActivity.newIntent(c),
            VoiceVerificationCodeGuideActivity.newIntent(c, 3),
            VoiceVerificationCodeRegisterActivity.newIntent(c),
            WithdrawActivity.newIntent(c),
            DomainServiceSettingActivity.newIntent(c),
            AlarmActivity.newIntent(c),
            AlarmPickerActivity.newIntent(c, aiid, "Asia/Seoul", DeviceType.DEVICE_CLASSIC),
            ContentsListActivity.newIntent(c, "fairytale"),
            DeviceAlarmActivity.newIntent(c, aiid, name),
            DeviceServiceSettingBaseActivity.newIntent(c, "talk", aiid, name, DeviceType.DEVICE_CLASSIC),
            DeviceServiceSettingBaseActivity.newIntent(c, "melon", aiid, name, DeviceType.DEVICE_CLASSIC),
            DeviceNotiActivity.newIntent(c, aiid, name),
            KakaoHomeSettingActivity.newIntent(c),
            BaseKakaoServiceActivity.newIntent(c, "weather", "Weather"),
            KakaoServiceListActivity.newIntent(c),
            KakaoServiceMetaGroupActivity.newIntent(c, "talk", "talk", "Talk", "talk"),
            KakaoTalkSettingActivity.newIntent(c),
            MelonLoginActivity.newLoginIntent(c, melon),
            MelonSettingActivity.newIntent(c),
            NotiActivity.newIntent(c),
            PlusMessageSentActivity.newIntent(c, R.string.set_top_settings_instruction),
            SetTopSettingActivity.newIntent(c),
            SetTopTVCardSettingsActivity.newIntent(c, arrayOf(name), "B tv", "btv", null, true, false),
            TvListActivity.newIntent(c, vendor),
            TvMiniSettingActivity.newIntent(c, tvModel),
            TvSmartPlayActivity.newIntent(c, arrayOf(name), "TV", "btv", "xiid-1", true),
            ComplimentActivity.newIntent(c),
            FairytaleActivity.newIntent(c),
            KidsAddEditActivity.newIntent(c),
            KidsMainActivity.newIntent(c),
            KidsZooActivity.newIntent(c),
            KongsuniActivity.newIntent(c),
            PluginActivity.newIntent(c, "bot-weather"),
            PluginFaqActivity.newIntent(c, "bot-weather", "Example"),
            PluginsListActivity.newIntent(c),
            RecommendationActivity.newIntent(c),
        ))
    }
}
