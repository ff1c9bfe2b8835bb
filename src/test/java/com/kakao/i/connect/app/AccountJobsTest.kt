/*
 * Drives the companion app's account flows under Robolectric with a paused main looper. The flows
 * are: sign-up through intro, terms, name, permissions and tutorial; the notification centre, its
 * switches and push handling; find-my-phone ringing; and profile, policies, withdrawal, voice-data
 * choice and logout. Screens are real activities built from the intents the app starts. answer
 * plays a started-for-result screen and hands its result back, nextStarted pulls plain starts, and
 * user() reads what the server holds through SdkHost.control("user"). Each test first resets
 * StartHarness and clears the SDK's stored settings. The find-my-phone tests also leave only this
 * test's controller listening on the shared subject.
 */
package com.kakao.i.connect.app

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.appserver.api
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.FindMyPhoneController
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.ImageUrl
import com.kakao.i.connect.api.appserver.response.NotiSubscriptionsResult
import com.kakao.i.connect.api.firebase.MessagingService
import com.kakao.i.connect.base.item.NotiFilterItem
import com.kakao.i.connect.databinding.ListItemNotiFilterBinding
import com.kakao.i.connect.device.config.EditNameActivity
import com.kakao.i.connect.device.registration.TutorialDoneActivity
import com.kakao.i.connect.device.registration.TutorialKakaoTalkSettingActivity
import com.kakao.i.connect.main.KakaoAccountWebViewActivity
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.connect.main.NotiListActivity
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.connect.main.signup.EULAActivity
import com.kakao.i.connect.main.signup.IntroActivity
import com.kakao.i.connect.main.signup.PermissionUsageActivity
import com.kakao.i.connect.main.signup.PrivacyProtectionActivity
import com.kakao.i.connect.main.signup.TermsAndPoliciesActivity
import com.kakao.i.connect.service.inhouse.DeviceNotiActivity
import com.kakao.i.connect.service.inhouse.NotiGuideDialogFragment
import com.kakao.i.connect.service.inhouse.NotiActivity
import com.kakao.i.connect.util.extension.getUriForResource
import com.kakao.sdk.auth.LocalAccount
import com.kakao.sdk.user.UserApiClient
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The account jobs: sign-up (J2), notifications and push (J18), find my phone (J19), profile and support (J22). */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class AccountJobsTest {

    /**
     * This is read on each use, because each test gets its own Application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the system notification manager; the tests read posted notifications from it by
     * id.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun resetServers() {
        StartHarness.reset()
        // a freshly installed app: the SDK's suite, with its stored settings, outlives one test's Application
        KakaoI.getSuite().favor.clear()
    }

    @Test
    fun j2_newUserLogsInSignsUpAndReachesHome() {
        // While signed out, the launcher path leads through the sign-up screens; the logout
        // callback's result is ignored.
        UserApiClient.instance.logout { }  // nobody signed in on this phone yet
        // Follows the started activities from the launcher intent until MainActivity, which then
        // acts as the caller for each sign-up screen below.
        val main = StartHarness.follow(StartHarness.launch(StartHarness.launcherIntent())) { it is MainActivity } as MainActivity

        answer(main, IntroActivity::class.java) { intro ->
            intro.findViewById<View>(R.id.skipButton).performClick()
            // Idling lets the skip's effect land before the login button is tapped.
            StartHarness.idle()
            intro.findViewById<View>(R.id.loginKakaoAccountButton).performClick()
        }
        answer(main, EULAActivity::class.java) { eula ->
            clickable(awaitValue { textView(eula, app.getString(R.string.text_agree_service_clause)) }).performClick()
            // Waits until the confirm button is both enabled and wired, which the test expects
            // once the clause is ticked.
            awaitValue { eula.findViewById<View>(R.id.buttons).takeIf { it.isEnabled && it.hasOnClickListeners() } }.performClick()
            // EULA starts the privacy screen, so EULA is the caller that receives its result.
            answer(eula, PrivacyProtectionActivity::class.java) { privacy ->
                awaitValue { textView(privacy, "What we keep") }
                privacy.findViewById<View>(R.id.buttons).performClick()
            }
        }
        // The server's copy of the user now shows the terms approved and exactly one instance: the
        // SDK's AIID.
        assertTrue(user()["approvals"].asJsonObject["terms_approved"].asBoolean)
        assertEquals(listOf(KakaoI.getAIID()), user()["instances"].asJsonArray.map { it.asJsonObject["id_string"].asString })
        answer(main, EditNameActivity::class.java) { edit ->
            edit.findViewById<TextView>(R.id.nameInput).text = "New User"
            shadowOf(edit).clickMenuItem(R.id.menu_confirm)
        }
        // The permission prompt is played by hand. First the permissions last asked for are
        // granted, then each one is reported to the screen as granted.
        answer(main, PermissionUsageActivity::class.java) { permissions ->
            permissions.findViewById<View>(R.id.buttons).performClick()
            val asked = shadowOf(permissions).lastRequestedPermission
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
            permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
        }
        answer(main, TutorialKakaoTalkSettingActivity::class.java) { talk -> talk.findViewById<View>(R.id.button).performClick() }

        // The tutorial-done screen is looked for only after the initializer reports ready; takeIf
        // turns false into null, so the wait goes on.
        awaitValue { main.initializer.isReady().takeIf { it } }
        nextStarted(TutorialDoneActivity::class.java)
        assertEquals("New User", user()["profile"].asJsonObject["name"].asString)
        assertEquals(LocalAccount.USER_ID, KakaoI.getAppUserId())
        assertTrue("the assistant is switched on", KakaoI.isEnabled())
    }

    @Test
    fun j18_notificationCentreShowsTheServersNotificationsAndDeviceSubscriptions() {
        StartHarness.signInLocalUser()
        // Registers a device with the server and waits for its reply, whose id string and profile
        // name the screens below show.
        val device = SdkHost.await(api.addDevice("SN00000001", "channel"))
        // Adds a server notification. The message is form-encoded, so each plus reads back as a
        // space in the list.
        StartHarness.control("noti", "name=weather&message=Rain+expected+this+afternoon")

        val list = StartHarness.launch(NotiListActivity.newIntent(app))
        StartHarness.assertSeen(awaitValue { textView(list, "Rain expected this afternoon") })
        list.findViewById<View>(R.id.setting).performClick()
        // The settings tap starts NotiActivity; nextStarted takes its intent and launch opens the
        // screen.
        val noti = StartHarness.launch(nextStarted(NotiActivity::class.java))
        clickable(awaitValue { textView(noti, device.deviceProfile.name) }).performClick()
        val deviceNoti = StartHarness.launch(nextStarted(DeviceNotiActivity::class.java))
        // rowOf finds the list row that holds the label, which is where the switch lives.
        val row = rowOf(awaitValue { textView(deviceNoti, "Weather alerts") })
        row.findViewById<CompoundButton>(R.id.switchWidget).performClick()

        // The tap lands in the user's settings under a key built from the device's id string. The
        // wait ends once enabled holds any boolean.
        awaitValue { user()["settings"].asJsonObject["noti/${device.idString}/1"]?.asJsonObject?.get("enabled")?.asBoolean }
    }

    /** A tap on a notification switch is reported on the main thread, where the switch and its screen live. */
    @Test
    fun j18_notificationSwitchTapIsReportedOnTheMainThread() {
        StartHarness.signInLocalUser()
        val screen = StartHarness.launch(NotiActivity.newIntent(app))
        // The row is inflated on its own rather than taken from a list, so only the item's own
        // wiring is exercised.
        val row = ListItemNotiFilterBinding.inflate(screen.layoutInflater)
        val reportedOn = AtomicReference<Thread>()
        val filter = NotiSubscriptionsResult.Filter(1, "Weather alerts", null, "weather", ImageUrl(), false, null)
        // The item's callback records the thread it ran on.
        NotiFilterItem(filter, { _, _ -> reportedOn.set(Thread.currentThread()) }).inject(row)
        row.switchWidget.performClick()
        // Idling inside the wait runs the posted work. Under Robolectric the test body runs on the
        // main looper's thread, so equality means the report came on the main thread.
        assertEquals(Thread.currentThread(), awaitValue { StartHarness.idle(); reportedOn.get() })
    }

    /** A subscription's guide sheet open while the device's notification screen turns shows the same guide after it. */
    @Test
    fun j18_subscriptionGuideShowsTheSameGuideAfterTheScreenTurns() {
        StartHarness.signInLocalUser()
        val device = SdkHost.await(api.addDevice("SN00000001", "channel"))
        // The controller is kept, not just the activity, so the screen can be recreated below.
        val screen = Robolectric.buildActivity(DeviceNotiActivity::class.java, DeviceNotiActivity.newIntent(app, device.idString, device.deviceProfile.name)).setup()
        awaitValue { textView(screen.get(), "Weather alerts") }
        val notice = NotiSubscriptionsResult.Notice("About weather alerts",
            listOf(NotiSubscriptionsResult.NoticeMessage("Rain", ImageUrl(), listOf("Told an hour before", "Once a day"))))
        NotiGuideDialogFragment(notice).show(screen.get().supportFragmentManager, null)
        StartHarness.idle()

        // Recreating rebuilds the activity as a configuration change would. The restored guide
        // must still show the notice that was passed to the fragment.
        screen.recreate()
        // Looks through every dialog still showing for the text, and waits until one of them has
        // it.
        val guide = { text: String ->
            StartHarness.awaitOnScreen { ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { StartHarness.findText(it.window!!.decorView, text) } }
        }
        guide("About weather alerts")
        // The notice's lines are expected in one text view, joined by a newline.
        guide("Told an hour before\nOnce a day")
    }

    @Test
    fun j18_newPushTokenReachesTheServerAndAGeneralPushIsShown() {
        StartHarness.signInLocalUser()
        // The service is created directly, as the system would create it before handing it a token
        // or a message.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onNewToken("fcm-token-1")
        // The token is expected to reach the server as the registerPushToken setting, after which
        // the app stores TOKEN_SYNCED as true.
        awaitValue { user()["settings"].asJsonObject["registerPushToken"]?.asJsonObject?.get("value")?.asString?.takeIf { it == "fcm-token-1" } }
        awaitValue { KakaoI.getSuite().favor.get("TOKEN_SYNCED", false).takeIf { it } }

        service.onMessageReceived(push("heykakao://main", "Good morning", "Today's weather is sunny"))
        val shown = awaitValue { notifications.getNotification(MessagingService.GENERAL_NOTIFY_ID) }
        assertEquals("Good morning", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Today's weather is sunny", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Tapping the notification opens MainActivity with the push's link as the intent data.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("heykakao://main", opens.dataString)
    }

    @Test
    fun j18_generalPushWithoutALinkIsShownAndOpensTheApp() {
        StartHarness.signInLocalUser()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(push(null, "Good evening", "Your day in summary"))
        val shown = awaitValue { notifications.getNotification(MessagingService.GENERAL_NOTIFY_ID) }
        // Without a link, the push still goes to the default channel and opens MainActivity.
        assertEquals("default", shown.channelId)
        assertEquals("Good evening", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your day in summary", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun j19_findMyPhonePushRingsAtFullVolumeUntilDismissed() {
        // The phone starts quiet, at volume 1 and in silent mode, so the ringing has something to
        // raise and later restore.
        val audio = phoneAtVolume(1)
        audio.ringerMode = AudioManager.RINGER_MODE_SILENT
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)

        findMyPhonePush("Your speaker is looking for this phone")
        val ringing = awaitValue { notifications.getNotification(MessagingService.FIND_MY_PHONE_NOTIFY_ID) }
        // The ringing notification is posted on its own channel, not on the default one.
        assertEquals("find_my_phone_v2", ringing.channelId)
        // from API 26 the channel's sound plays: the app's tone
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel(ringing.channelId)
        assertEquals(app.getUriForResource(R.raw.findmyphone), channel.sound)
        // FLAG_INSISTENT repeats the sound until the notification is dismissed.
        assertTrue(ringing.flags and Notification.FLAG_INSISTENT != 0)
        // While ringing, the app leaves silent mode and raises the notification volume to its
        // maximum.
        awaitValue { (audio.ringerMode == AudioManager.RINGER_MODE_NORMAL && audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == max).takeIf { it } }

        // the user swipes the notification away: its delete intent stops the search
        ringing.deleteIntent.send()
        // After the delete intent fires, the notification is gone, and the silent mode and volume
        // 1 set at the start are back.
        awaitValue { (notifications.getNotification(MessagingService.FIND_MY_PHONE_NOTIFY_ID) == null).takeIf { it } }
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
    }

    @Test
    fun j22_profileNameChangeAndWithdrawReachTheServer() {
        // The user signs in under the name Tester, which the profile screen then shows.
        StartHarness.signInLocalUser("Tester")
        val info = StartHarness.launch(MyInfoActivity.newIntent(app))
        // Tapping the name starts EditNameActivity for a result; answer opens that screen and
        // returns its result to the profile screen.
        clickable(awaitValue { textView(info, "Tester") }).performClick()
        answer(info, EditNameActivity::class.java) { edit ->
            edit.findViewById<TextView>(R.id.nameInput).text = "Renamed"
            shadowOf(edit).clickMenuItem(R.id.menu_confirm)
        }
        // The profile shows the new name once the result comes back, and the server holds the new
        // name too.
        StartHarness.assertSeen(awaitValue { textView(info, "Renamed") })
        assertEquals("Renamed", user()["profile"].asJsonObject["name"].asString)

        val center = StartHarness.launch(CustomerCenterActivity.newIntent(app))
        // These rows are read without waiting, because the customer centre builds them as it
        // opens; the !! fails at once if one is missing.
        clickable(textView(center, app.getString(R.string.title_terms_and_policies))!!).performClick()
        val policies = StartHarness.launch(nextStarted(TermsAndPoliciesActivity::class.java))
        clickable(awaitValue { textView(policies, "Privacy policy") }).performClick()
        // Choosing the privacy policy opens PolicyContentsActivity, whose web view is expected to
        // load the policy's URL.
        val policy = StartHarness.launch(nextStarted(PolicyContentsActivity::class.java)) as PolicyContentsActivity
        assertEquals("https://app.assistant.example/terms/2", awaitValue { shadowOf(policy.commonViews.webView).lastLoadedUrl })
        // The customer centre stays usable after each launch, so its rows are tapped again from
        // the same activity.
        clickable(textView(center, app.getString(R.string.title_kakao_info))!!).performClick()
        val company = StartHarness.launch(nextStarted(CompanyInfoActivity::class.java))
        awaitValue { textView(company, "Example Assistant Corp.") }
        clickable(textView(center, app.getString(R.string.title_withdraw))!!).performClick()
        val withdraw = StartHarness.launch(nextStarted(WithdrawActivity::class.java))
        withdraw.findViewById<View>(R.id.checkbox).performClick()
        // Withdrawal needs the checkbox ticked before the button is tapped, and then a positive
        // answer in the confirm dialog.
        withdraw.findViewById<View>(R.id.button).performClick()
        (StartHarness.shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Once the user has withdrawn, the server holds no user and the app returns to
        // MainActivity.
        awaitValue { userOrNull().takeIf { it.isJsonNull } }
        nextStarted(MainActivity::class.java)
    }

    // --- rules and error paths the jobs rest on ---

    @Test
    fun j2_underAgeSignUpWaitsForGuardianConsentAndRequiredTerms() {
        // Signs in the local account without a server user, so the sign-up below is the first one.
        LocalAccount.signIn()
        // After this control, the terms screen's button is expected to read as an under-age
        // sign-up once all required terms are ticked.
        StartHarness.control("under-age")
        val eula = StartHarness.launch(EULAActivity.newIntent(app))
        val confirm = eula.findViewById<TextView>(R.id.buttons)
        // Required clauses carry this suffix after a space, so the labels are matched together
        // with it.
        val required = " " + app.getString(R.string.clause_required)
        clickable(awaitValue { textView(eula, "Terms of service$required") }).performClick()
        StartHarness.idle()
        assertFalse("one required term left", confirm.isEnabled)
        clickable(textView(eula, "Privacy policy$required")!!).performClick()
        StartHarness.idle()
        assertTrue(confirm.isEnabled)
        assertEquals(app.getString(R.string.do_register_underage), confirm.text.toString())

        // the guardian page closes without consent: no sign-up, the user is told
        confirm.performClick()
        // The web view's close URL with result=cancel is fed straight to onUrlLoading, as if the
        // guardian page had ended.
        answer(eula, KakaoAccountWebViewActivity::class.java) { web -> web.onUrlLoading(WebView(web), "app://close?result=cancel") }
        // A cancelled consent shows the guardian error toast and leaves no user on the server.
        assertEquals(app.getString(R.string.error_guardian_agree), ShadowToast.getTextOfLatestToast())
        assertTrue(userOrNull().isJsonNull)

        // with consent the account signs up with the terms as checked
        confirm.performClick()
        answer(eula, KakaoAccountWebViewActivity::class.java) { web ->
            web.onUrlLoading(WebView(web), "app://close?result=success&guardian_token=guardian-1")
        }
        // Sign-up is done once EULA starts the privacy screen for a result.
        awaitValue { shadowOf(eula).nextStartedActivityForResult?.intent?.component?.className?.takeIf { it == PrivacyProtectionActivity::class.java.name } }
        val approvals = user()["term_approvals"].asJsonObject
        // The stored approvals are expected to be true for keys 1 and 2 and false for key 3,
        // matching the two ticked terms.
        assertEquals(listOf(true, true, false), listOf("1", "2", "3").map { approvals[it].asBoolean })
    }

    @Test
    fun j18_pushesFollowSignInAndTheUsersPushSettings() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // signed out: the new token is not sent and nothing is shown
        UserApiClient.instance.logout { }
        // While signed out, the token is not sent and the push shows nothing; a fixed idle is used
        // because these checks are for absence.
        service.onNewToken("fcm-token-signed-out")
        service.onMessageReceived(push("heykakao://main", "Signed out", "Not for anyone"))
        StartHarness.idle(500)
        assertNull(notifications.getNotification(MessagingService.GENERAL_NOTIFY_ID))
        // The flag is read with a default of true, so the assertion passes only if false was
        // stored.
        assertFalse(KakaoI.getSuite().favor.get("TOKEN_SYNCED", true))

        // signed in, with find-my-phone turned off in the push settings
        StartHarness.signInLocalUser()
        // The token received while signed out never reached the server.
        assertNull(user()["settings"].asJsonObject["registerPushToken"])
        val settings = StartHarness.launch(PushSettingActivity.newIntent(app))
        clickable(awaitValue { textView(settings, app.getString(R.string.find_my_phone_notification)) }).performClick()
        // The default is true again, so this passes only if the tap stored false.
        assertFalse(KakaoI.getSuite().favor.get("ENABLE_FIND_MY_PHONE", true))
        service.onMessageReceived(push("heykakao://findmyphone", "Find my phone", "Ringing is off"))
        // The find-my-phone push is dropped, while the general one is shown.
        service.onMessageReceived(push("heykakao://main", "Signed in", "Shown once"))
        awaitValue { notifications.getNotification(MessagingService.GENERAL_NOTIFY_ID) }
        StartHarness.idle(500)
        assertNull(notifications.getNotification(MessagingService.FIND_MY_PHONE_NOTIFY_ID))

        // the same push delivered again is dropped
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // After cancelAll, a repeat of a push that was already shown is dropped instead of being
        // posted again.
        service.onMessageReceived(push("heykakao://main", "Signed in", "Shown once"))
        StartHarness.idle(500)
        assertNull(notifications.getNotification(MessagingService.GENERAL_NOTIFY_ID))
    }

    @Test
    fun j19_openingTheAppSilencesTheRinging() {
        // Volume 2 is the level that opening the app must restore.
        val audio = phoneAtVolume(2)
        findMyPhonePush("Open the app to stop")
        awaitValue { notifications.getNotification(MessagingService.FIND_MY_PHONE_NOTIFY_ID) }
        // The ringing has raised the volume above 2.
        awaitValue { (audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 2).takeIf { it } }

        // Opening the push settings screen ends the ringing and removes its notification.
        StartHarness.launch(PushSettingActivity.newIntent(app))
        awaitValue { (notifications.getNotification(MessagingService.FIND_MY_PHONE_NOTIFY_ID) == null).takeIf { it } }
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
    }

    @Test
    fun j19_afterAMinuteTheRingingStopsAndTheNotificationStays() {
        val audio = phoneAtVolume(3)
        // The computation scheduler is swapped for a test clock so the one-minute timeout can be
        // jumped over; the finally block restores the default for later tests.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            findMyPhonePush("Nobody answers")
            awaitValue { notifications.getNotification(MessagingService.FIND_MY_PHONE_NOTIFY_ID)?.takeIf { it.flags and Notification.FLAG_INSISTENT != 0 } }
            awaitValue { (audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 3).takeIf { it } }

            clock.advanceTimeBy(60, TimeUnit.SECONDS)
            // After 60 seconds the same id is posted again without FLAG_INSISTENT or a sound, and
            // the volume is back at 3.
            val quiet = awaitValue { notifications.getNotification(MessagingService.FIND_MY_PHONE_NOTIFY_ID)?.takeIf { it.flags and Notification.FLAG_INSISTENT == 0 } }
            assertEquals("Find my phone", quiet.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            @Suppress("DEPRECATION") assertNull(quiet.sound)
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun j18_notificationListNeedsADeviceAndRemovalsReachTheServer() {
        StartHarness.signInLocalUser()
        // without a speaker that has the notification centre the list closes after telling so
        val none = StartHarness.launch(NotiListActivity.newIntent(app))
        // With no device, the list shows the no-device dialog, and its positive button closes the
        // screen.
        awaitValue { (StartHarness.shownDialog() as? AlertDialog)?.takeIf { it.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.noti_my_dialog_no_device_message) } }!!
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue { none.isFinishing.takeIf { it } }

        // Adds a device and two notifications, so removing one leaves exactly one.
        SdkHost.await(api.addDevice("SN00000002", "channel"))
        StartHarness.control("noti", "name=delivery&message=Parcel+delivered")
        StartHarness.control("noti", "name=weather&message=Snow+tonight")
        val list = StartHarness.launch(NotiListActivity.newIntent(app))

        rowOf(awaitValue { textView(list, "Parcel delivered") }).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup menu's listener is called directly with the remove item; the removal is then
        // confirmed in a dialog.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_remove))
        (StartHarness.shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both the server list and the screen drop the removed notification.
        awaitValue { user()["lists"].asJsonObject["notis"].asJsonArray.takeIf { it.size() == 1 } }
        awaitValue { (textView(list, "Parcel delivered") == null).takeIf { it } }

        // The toolbar button removes every notification after confirmation, leaving the empty
        // layout shown.
        list.findViewById<View>(R.id.toolbarCustomButton).performClick()
        (StartHarness.shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue { user()["lists"].asJsonObject["notis"].asJsonArray.takeIf { it.size() == 0 } }
        awaitValue { list.findViewById<View>(R.id.emptyLayout).takeIf { it.isShown } }
    }

    @Test
    fun j22_voiceDataChoiceIsConfirmedAndLogoutSignsOut() {
        StartHarness.signInLocalUser()
        val privacy = StartHarness.launch(PrivacyActivity.newIntent(app))
        // The voice-data switch sits in a row, and tapping the row asks for confirmation first.
        val row = rowOf(awaitValue { textView(privacy, app.getString(R.string.privacy_save_voice_data)) })
        val switch = row.findViewById<CompoundButton>(R.id.switchWidget)
        // cancelled: the switch goes back and nothing is stored
        row.performClick()
        (StartHarness.shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        StartHarness.idle()
        // When cancelled, the switch is off and the server has no userConfig.
        assertFalse(switch.isChecked)
        assertNull(user()["settings"].asJsonObject["userConfig"])
        // confirmed: the server keeps the voice data
        row.performClick()
        (StartHarness.shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // When confirmed, the server's userConfig holds preserve_voice_data as true.
        awaitValue { user()["settings"].asJsonObject["userConfig"]?.asJsonObject?.get("preserve_voice_data")?.asBoolean?.takeIf { it } }

        val info = StartHarness.launch(MyInfoActivity.newIntent(app))
        // the logout row ends the list: the user scrolls down to it
        clickable(awaitValue {
            (StartHarness.find(info.window.decorView) { it is RecyclerView } as RecyclerView?)?.run { scrollToPosition(maxOf(0, (adapter?.itemCount ?: 0) - 1)) }
            // Idling after the scroll binds the last rows before their text is looked for.
            StartHarness.idle()
            textView(info, app.getString(R.string.logout))
        }).performClick()
        (StartHarness.shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Logout returns to MainActivity with no access token left.
        nextStarted(MainActivity::class.java)
        assertNull(KakaoI.getAccessToken())
    }

    /**
     * The screen the caller started for a result: opened from the caller's intent, worked by the
     * user (act), and its result handed back to the caller once it finishes.
     */
    private fun <A : Activity> answer(caller: Activity, cls: Class<A>, act: (A) -> Unit) {
        // the record is shared by all activities, newest first (plain starts are in it too)
        val started = awaitValue(20_000) {
            // Drawing from the record removes its entries, so other started intents skipped on the
            // way are lost to later lookups.
            generateSequence { shadowOf(caller).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == cls.name }
        }
        // The screen is built from the exact intent the caller started, extras included.
        val screen = Robolectric.buildActivity(cls, started.intent).setup().get()
        act(screen)
        // The result is read only after the screen finishes, and is then delivered to the caller
        // as its activity result.
        awaitValue { screen.isFinishing.takeIf { it } }
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * The ringing is steered through one static subject that each Application's controller
     * subscribes to; a device runs one Application per process, the tests one per test in a shared
     * class loader: earlier tests' controllers are dropped, this app's is registered as ConnectApp does.
     */
    private fun onlyThisAppsFindMyPhoneController() {
        // Setting the subject's subscriber array to PublishSubject's shared EMPTY drops every
        // subscriber at once without completing the subject.
        val subject = FindMyPhoneController::class.java.getDeclaredField("findSubject").apply { isAccessible = true }.get(null)
        val empty = PublishSubject::class.java.getDeclaredField("EMPTY").apply { isAccessible = true }.get(null)
        @Suppress("UNCHECKED_CAST")
        (PublishSubject::class.java.getDeclaredField("subscribers").apply { isAccessible = true }.get(subject) as AtomicReference<Any>).set(empty)
        FindMyPhoneController.newInstance().register(RuntimeEnvironment.getApplication())
        StartHarness.idle()  // its subscriptions are made on the main thread
    }

    /** The signed-in user's phone, its notification volume set, this app's find-my-phone controller listening. */
    private fun phoneAtVolume(volume: Int): AudioManager {
        StartHarness.signInLocalUser()
        onlyThisAppsFindMyPhoneController()
        // The notification volume is set with no flags, so no volume UI is shown.
        return app.getSystemService(AudioManager::class.java).apply { setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0) }
    }

    /** The server's find-my-phone push, handed to the app's messaging service. */
    private fun findMyPhonePush(message: String) = Robolectric.buildService(MessagingService::class.java).create().get()
        .onMessageReceived(push("heykakao://findmyphone", "Find my phone", message))

    /** A push as FCM hands it to the app: the server's notification JSON under "message" (no scheme_url without a link). */
    private fun push(scheme: String?, title: String, message: String): RemoteMessage =
        RemoteMessage.Builder("1000001@fcm.googleapis.com")
            .addData("message", "{\"title\":\"$title\",\"message\":\"$message\"" +
                (scheme?.let { ",\"scheme_url\":\"$it\"" } ?: "") + "}")
            .build()

    /** What the app-server stand-in holds of the signed-in user (JSON null once the user has left). */
    private fun user(): com.google.gson.JsonObject = userOrNull().asJsonObject

    /**
     * Parses the text that SdkHost.control("user") returns; the tests expect JSON null before
     * sign-up and after withdrawal.
     */
    private fun userOrNull(): JsonElement = JsonParser.parseString(SdkHost.control("user"))

    /** The activity of the class started last (earlier starts the test has not followed are passed over). */
    private fun nextStarted(cls: Class<out Activity>): Intent = awaitValue {
        // Each read removes an intent from the application's record, and the wait repeats until an
        // intent of this class shows up.
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
    }

    /** The shown view whose text is the given one. */
    private fun textView(activity: Activity, text: String) = StartHarness.findText(activity.window.decorView, text)

    /** The view or its nearest ancestor that takes clicks (a list row). */
    private fun clickable(view: View): View = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }

    /** The list row holding the view. */
    private fun rowOf(view: View): View = generateSequence(view) { it.parent as? View }.first { (it.parent as? View) is RecyclerView }
}
