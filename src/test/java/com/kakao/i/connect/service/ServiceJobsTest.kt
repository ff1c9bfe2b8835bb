package com.kakao.i.connect.service

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.SdkHost.awaitEvent
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.device.Screens
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.connect.main.StartHarness.awaitText
import com.kakao.i.connect.service.inhouse.ContentsListActivity
import com.kakao.i.connect.service.inhouse.DeviceKakaoTalkSettingActivity
import com.kakao.i.connect.service.inhouse.DeviceMelonSettingActivity
import com.kakao.i.connect.service.inhouse.DeviceServiceSettingBaseActivity
import com.kakao.i.connect.service.inhouse.DeviceType
import com.kakao.i.connect.service.inhouse.KakaoServiceCommonActivity
import com.kakao.i.connect.service.inhouse.KakaoServiceListActivity
import com.kakao.i.connect.service.inhouse.KakaoTalkSettingActivity
import com.kakao.i.connect.service.inhouse.MelonLoginActivity
import com.kakao.i.connect.service.inhouse.MelonSettingActivity
import com.kakao.i.connect.service.inhouse.SetTopSettingActivity
import com.kakao.i.connect.service.inhouse.TvDetailActivity
import com.kakao.i.connect.service.inhouse.TvListActivity
import com.kakao.i.connect.service.plugin.PluginActivity
import com.kakao.i.connect.service.plugin.PluginFaqActivity
import com.kakao.i.connect.service.plugin.PluginsListActivity
import com.kakao.i.connect.service.recommended.RecommendationActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * Kakao services and their contents (J15), account links (J16) and plugins (J17), driven from the
 * screens a user opens, against the stand-in servers; then the rules of the Melon link they rest on.
 */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class ServiceJobsTest {
    /**
     * A getter rather than a stored value, so each read returns the application of the environment
     * running the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by signInWithASpeaker before each test. Tests that read aiid or deviceName depend on it
     * having run first.
     */
    private lateinit var aiid: String
    private lateinit var deviceName: String

    /**
     * Runs before every test. Sign-up comes first, then the speaker is added, and its id and
     * profile name are kept for the screen and server checks.
     */
    @Before
    fun signInWithASpeaker() {
        StartHarness.signUp()
        val device = Screens.addSpeaker()
        aiid = device.idString
        deviceName = device.deviceProfile.name
    }

    // --- driving the screens

    /** Waits, the main looper and its frames running, for a value. */
    private fun <T> waitFor(get: () -> T?): T = awaitValue { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); get() }

    /** Taps the text where the user would: its nearest clickable view. */
    private fun tap(activity: Activity, text: String) {
        // Walks from the found text view up through its View parents. A text inside a clickable
        // row gives the row the click. If no ancestor is clickable, first throws.
        generateSequence(awaitText(activity, text)) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    /** The list row the text is shown in. */
    private fun rowOf(activity: Activity, text: String): View =
        generateSequence(awaitText(activity, text)) { it.parent as? View }.first { it.parent is RecyclerView }

    /** The activity the program started next, opened. */
    private fun next(): Activity = StartHarness.launch(waitFor { shadowOf(app).nextStartedActivity })

    /** The alert showing last (progress dialogs come and go meanwhile). */
    private fun shownDialog(): AlertDialog = waitFor { ShadowDialog.getShownDialogs().lastOrNull { it is AlertDialog && it.isShowing } as AlertDialog? }

    /**
     * The server checks here wait on a Single the same way the device setup in Screens does.
     */
    private fun <T : Any> await(single: io.reactivex.Single<T>): T = Screens.await(single)

    /** The Melon account the app-server stand-in holds for the user (null while unlinked: 204). */
    private fun melonOnServer() = runCatching { await(AccountLinkUtils.getAccountLink("melon", mapOf("include_app_user_id" to true))) }
        .getOrElse { if (it is ApiException && it.code == 204) null else throw it }

    /** MelonSettingActivity on its login page (no linked account). */
    private fun openMelonLoginPage(): ActivityController<MelonSettingActivity> =
        Robolectric.buildActivity(MelonSettingActivity::class.java, MelonSettingActivity.newIntent(app)).setup().also { c ->
            waitFor<View> { c.get().findViewById<View>(R.id.loginWithMelon).takeIf { it.isShown && it.isEnabled } }
        }

    /**
     * Logs in with a Melon id as the user does: the button, the partner's login page the app
     * opens, which completes the link and closes; back on the setting screen with the page's result.
     */
    private fun linkMelon(setting: ActivityController<MelonSettingActivity>, close: String = "success", complete: Boolean = true) {
        val melon = setting.get()
        melon.findViewById<View>(R.id.loginWithMelon).performClick()
        // The button starts the login screen for a result. Polling runs until the shadow records
        // that start, and the request code ties it to the Melon login request.
        val started = waitFor { shadowOf(melon).nextStartedActivityForResult }
        assertEquals(MelonSettingActivity.REQUEST_LOGIN_WITH_MELON, started.requestCode)
        val login = StartHarness.launch(started.intent) as MelonLoginActivity
        val web = login.commonViews.webView
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("https://app.assistant.example/partner/melon/login"))
        val page = shadowOf(web).webViewClient
        if (complete) {
            // The completed link goes in first. The wait then holds until the server returns the
            // account's raw data, so the close below comes only after the link exists.
            page.shouldOverrideUrlLoading(web, "app://complete?result=success")
            waitFor { melonOnServer()?.rawData }
        }
        // The close URL carries the result (success or fail), and the login screen must finish on
        // it.
        page.shouldOverrideUrlLoading(web, "app://close?result=$close")
        assertTrue(login.isFinishing)
        // The result is delivered between pause and resume, as when returning from another
        // activity, so the setting screen handles it before it resumes.
        setting.pause()
        shadowOf(melon).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        setting.resume()
    }

    // --- the jobs

    @Test
    fun j15ServicePageOpensItsContentsAndPlaysOneOnThePhone() {
        val recommended = StartHarness.launch(RecommendationActivity.newIntent(app))
        (awaitText(recommended, app.getString(R.string.kakao_services)).parent as View).findViewById<View>(R.id.button).performClick()
        val services = next()
        assertTrue(services is KakaoServiceListActivity)

        // Each next() takes the intent started by the tap just before it.
        tap(services, "Weather")
        val page = next()
        assertTrue(page is KakaoServiceCommonActivity)
        tap(page, "All weather sounds")
        val contents = next()
        assertTrue(contents is ContentsListActivity)
        awaitText(contents, "Thunder far away")

        rowOf(contents, "Rain on the roof").findViewById<View>(R.id.ivPlay).performClick()
        // Playing a row on the phone goes out to the voice server as a Recognizer.Text event. The
        // expected utterance starts with the row's title and the service's word.
        val request = awaitEvent("Recognizer.Text")
        assertEquals("Rain on the roof weather 틀어줘", request["body"].asJsonObject["utterance"].asString)
    }

    @Test
    fun j16MelonLoginLinksTheAccountAndOpensTheDeviceSetting() {
        val setting = openMelonLoginPage()
        linkMelon(setting)
        val melon = setting.get()

        awaitText(melon, "melon-1000001")
        tap(melon, deviceName)
        val device = next()
        assertTrue(device is DeviceMelonSettingActivity)
        awaitText(device, app.getString(R.string.melon_setting_service_after))
        // With a link in place, the device setting stays open; the unlinked case below finishes it
        // instead.
        assertFalse(device.isFinishing)
    }

    @Test
    fun j16TalkReadingIsSetPerDeviceOnTheServer() {
        // A second speaker that is never switched on, so the end of the test can show the setting
        // is per device.
        val other = Screens.addSpeaker("SN00000002")
        val talk = StartHarness.launch(KakaoTalkSettingActivity.newIntent(app))
        tap(talk, deviceName)
        val device = next()
        assertTrue(device is DeviceKakaoTalkSettingActivity)

        // The switch makes the screen set the talk options for this speaker on the server.
        tap(device, app.getString(R.string.talk_setting_read_service))
        // 204 until the screen's request has set the options
        assertEquals(true, waitFor { runCatching { await(AccountLinkUtils.getInstanceAccountLinkOptions("talk", aiid)) }
            .getOrElse { if (it is ApiException && it.code == 204) null else throw it }?.options?.talk?.readable })
        // no voice code yet: the user is asked to register one
        assertEquals(app.getString(R.string.talk_read_service_popup_desc),
            shownDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Once the popup shows, the device screen's text turns to the after state.
        awaitText(device, app.getString(R.string.talk_setting_read_service_after))

        // the other speaker reads no messages
        tap(talk, other.deviceProfile.name)
        // The first device screen is still stacked on the talk list, so the list can be tapped
        // again.
        awaitText(next(), app.getString(R.string.talk_setting_read_service_before))
    }

    @Test
    fun j16SetTopTvsAreListedAndOneOpensWithTheSpeakers() {
        val setTops = StartHarness.launch(SetTopSettingActivity.newIntent(app))
        tap(setTops, "Set-top TV")
        val tvs = next()
        assertTrue(tvs is TvListActivity)
        awaitText(tvs, "Bedroom TV")
        tap(tvs, "Living room TV")
        val tv = next()
        assertTrue(tv is TvDetailActivity)
        // The TV's detail screen lists the signed-in user's speaker by its profile name.
        awaitText(tv, deviceName)
    }

    @Test
    fun j17PluginTestModeIsSwitchedOnTheServerAndItsHelpOpens() {
        val list = StartHarness.launch(PluginsListActivity.newIntent(app))
        tap(list, "Quiz plugin")
        val plugin = next()
        assertTrue(plugin is PluginActivity)

        tap(plugin, app.getString(R.string.plugin_edit_mode_switch_title))
        // takeIf turns a false activation into null, so polling continues until the server reports
        // it on.
        assertTrue(waitFor { await(connectApi.getPluginServiceActivations("bot-quiz")).activation.takeIf { it } })

        tap(plugin, app.getString(R.string.plugin_help))
        val help = next()
        assertTrue(help is PluginFaqActivity)
        awaitText(help, "How do I stop the quiz?")
        awaitText(help, "Say stop.")
    }

    // --- rules of the Melon link

    @Test
    fun unlinkedMelonDeviceSettingSendsTheUserToLoginAndLinksNothing() {
        // Opened directly with no Melon link: the screen sends the user to the Melon login screen
        // and finishes itself.
        val device = StartHarness.launch(DeviceServiceSettingBaseActivity.newIntent(app, "melon", aiid, deviceName, DeviceType.DEVICE_CLASSIC))
        val login = next()
        assertTrue(login is MelonSettingActivity)
        assertTrue(device.isFinishing)
        assertEquals(null, melonOnServer())
    }

    @Test
    fun melonLoginPageFailureTellsTheUserAndLinksNothing() {
        val setting = openMelonLoginPage()
        // Fail without the completing URL: nothing is linked, and the setting screen gets a failed
        // result.
        linkMelon(setting, close = "fail", complete = false)

        assertEquals(app.getString(R.string.melon_login_failed),
            shownDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(null, melonOnServer())
    }

    @Test
    fun melonLogoutRemovesTheLinkAndShowsTheLoginAgain() {
        val setting = openMelonLoginPage()
        linkMelon(setting)
        val melon = setting.get()
        // The logout button sits in the list row showing the linked account id.
        rowOf(melon, "melon-1000001").findViewById<View>(R.id.logout).performClick()
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Logout has gone through once the login button is shown again.
        waitFor { melon.findViewById<View>(R.id.loginWithMelon).takeIf { it.isShown } }
        assertEquals(null, melonOnServer())
    }

    // --- rules of services, contents and plugins

    @Test
    fun serviceListOpenedForOneServiceGoesStraightToItsPage() {
        // Given only the id "3", the list skips itself. It opens that service's page with the name
        // weather and finishes.
        val list = StartHarness.launch(KakaoServiceListActivity.newIntent(app, "3"))
        val page = next()
        assertTrue(page is KakaoServiceCommonActivity)
        assertEquals("weather", page.intent.getStringExtra("SERVICE_NAME"))
        assertTrue(list.isFinishing)
    }

    @Test
    fun contentsListWithoutUrlFindsTheContentsOfTheServiceSource() {
        // With no URL given, only the service and its source, the screen still finds and lists the
        // contents.
        val contents = StartHarness.launch(ContentsListActivity.newIntent(app, "weather", source = "sounds"))
        awaitText(contents, "Rain on the roof")
    }

    /** The sheet of devices to play on, open while the contents screen turns: the screen comes back with its contents and the sheet closed. */
    @Test
    fun playingDeviceSheetOpenWhileTheScreenTurnsCloses() {
        // Built through a controller so the screen can be recreated as a turn does. The sheet
        // check looks for a showing dialog carrying the sheet's title text.
        val screen = Robolectric.buildActivity(ContentsListActivity::class.java, ContentsListActivity.newIntent(app, "weather", source = "sounds")).setup()
        val sheet = { ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { StartHarness.findText(it.window!!.decorView, app.getString(R.string.select_target_playing_device)) } }
        // Tapping the phone as the play target opens the device sheet; the wait holds until it
        // shows.
        tap(screen.get(), app.getString(R.string.my_mobile))
        waitFor { sheet() }

        // Recreate stands in for the screen turning. After it, the contents load again and no
        // showing dialog carries the sheet's title.
        screen.recreate()
        awaitText(screen.get(), "Rain on the roof")
        assertEquals(null, sheet())
    }

    @Test
    fun pluginTheServerDoesNotHaveClosesItsPage() {
        val plugin = StartHarness.launch(PluginActivity.newIntent(app, "bot-gone"))
        // takeIf turns false into null, so polling continues until the page finishes for a plugin
        // the server lacks.
        assertTrue(waitFor { plugin.isFinishing.takeIf { it } })
    }
}
