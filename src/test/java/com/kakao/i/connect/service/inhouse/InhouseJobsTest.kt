/*
 * Drives the alarm and kids screens as a user would, under Robolectric with a paused looper and a
 * tall 360x1200dp screen, and checks each outcome on the app server and the voice server as well
 * as on screen. Each test starts from a fresh sign-up and registers its own speaker or seeds its
 * own kids and terms, so the tests share no data. Screens are launched through StartHarness, or
 * through Robolectric controllers where a test must pause, resume or cover them. The screens they
 * start are read back with Hands.started and startedForResult. Dialogs are found through
 * ShadowDialog's latest dialog, and results go back to callers through Hands.result. The later
 * tests pin the rules the two jobs rest on: one-time alarm dates, deleting alarms, the required
 * terms and guardian consent, kid names, the kid limit, and the kidszoo list.
 */
package com.kakao.i.connect.service.inhouse

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.appserver.api
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.app.ServiceUseAgreementActivity
import com.kakao.i.connect.device.Screens
import com.kakao.i.connect.main.KakaoAccountWebViewActivity
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.connect.main.StartHarness.awaitText
import com.kakao.i.connect.main.StartHarness.tap
import com.kakao.i.connect.main.kidsmode.KidsModeSettingActivity
import com.kakao.i.connect.service.inhouse.kids.KidsAddEditActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import com.kakao.i.connect.service.inhouse.Hands.confirm
import com.kakao.i.connect.service.inhouse.Hands.covered
import com.kakao.i.connect.service.inhouse.Hands.drag
import com.kakao.i.connect.service.inhouse.Hands.started
import com.kakao.i.connect.service.inhouse.Hands.startedForResult
import com.kakao.i.appserver.request.TermApprovals
import com.kakao.i.connect.api.appserver.request.Kid
import java.time.Instant
import java.time.ZoneId
import java.util.TimeZone
import com.kakao.sdk.auth.LocalAccount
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
import org.robolectric.shadows.ShadowToast

/** The speaker's alarms (J12) and the kids' profiles and kids mode (J13), through their own screens. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35], qualifiers = "w360dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
class InhouseJobsTest {

    /**
     * Every test needs a signed-in account, so a new user is signed up before each one.
     */
    @Before fun signIn() = StartHarness.signUp()

    /** A user with a registered speaker sets a weekday 7:30 alarm on it and finds it in the speaker's list. */
    @Test
    fun alarmSetOnSpeakerIsSavedAndListed() {
        // Each test uses a different serial number, so no speaker is carried over between tests.
        val speaker = Screens.addSpeaker("SN00000001")
        val alarms = StartHarness.launch(AlarmActivity.newIntent(Screens.app))
        tap(alarms, speaker.deviceProfile.name)

        // The list is built with a controller rather than launched, so it can be paused and
        // resumed at the end to fetch the alarms again.
        val list = Robolectric.buildActivity(DeviceAlarmActivity::class.java, started(DeviceAlarmActivity::class.java)).setup()
        awaitText(list.get(), list.get().getString(R.string.no_alarm_set))
        // the speaker's details have come in (an earlier tap is told to try again)
        awaitValue { runCatching { list.get().currentDevice }.getOrNull() }
        // The new-alarm menu item is clicked only after the speaker's details are in, because the
        // picker is opened for that speaker.
        shadowOf(list.get()).clickMenuItem(R.id.menu_new_alarm)
        val picker = StartHarness.launch(started(AlarmPickerActivity::class.java)) as AlarmPickerActivity
        picker.findViewById<android.widget.TimePicker>(R.id.timePicker).apply { hour = 7; minute = 30 }
        // One drag over the Mon to Fri toggles picks all five days, and the server then keeps them
        // as the comma-joined "MON,TUE,WED,THU,FRI".
        drag(picker.findViewById(R.id.dayWrapper), listOf(R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri).map { picker.findViewById(it) })
        shadowOf(picker).clickMenuItem(R.id.menu_item_save)
        // The picker finishes only after the save, so the server is read only once the alarm has
        // been written.
        awaitValue { picker.isFinishing.takeIf { it } }

        // The speaker has no other alarms, so single() also checks that exactly one alarm was
        // created.
        val saved = Screens.await(api.getAlarms("AIID ${speaker.idString}", "HeyKakaoV1.alarm")).alarms.single()
        assertEquals("07:30", saved.scheduleTime)
        assertEquals("MON,TUE,WED,THU,FRI", saved.daysLabel)
        // The pause and resume make the list show the saved alarm. The server keeps "07:30", while
        // the screen shows the hour unpadded as "7:30".
        list.pause().resume()
        awaitText(list.get(), "7:30")
        awaitText(list.get(), "MON,TUE,WED,THU,FRI")
    }

    /**
     * A new user of the kids service agrees to its terms, adds a kid and finds the kid on the kids
     * screen, then turns kids mode on for the speaker, which the voice server is told.
     */
    @Test
    fun kidAddedAfterAgreementAndKidsModeTurnedOn() {
        // Kids mode is later turned on for this speaker, so it must exist before the kids screen
        // opens.
        val speaker = Screens.addSpeaker("SN00000002")
        val main = Robolectric.buildActivity(KidsMainActivity::class.java, KidsMainActivity.newIntent(Screens.app)).setup()

        // A new user has not approved the kids terms, so the kids screen asks for them at setup.
        // It stays paused while the agreement screen runs, as it would while covered.
        covered(main) {
            val (request, code) = startedForResult(main.get(), ServiceUseAgreementActivity::class.java)
            val agreement = StartHarness.launch(request)
            tap(agreement, "Kids service terms")
            tap(agreement, "Collection of children's information")
            agreement.findViewById<View>(R.id.okButton).performClick()
            awaitValue { agreement.isFinishing.takeIf { it } }
            // The agreement's result is handed back to the kids screen before covered() resumes
            // it, as the system orders it.
            Hands.result(main.get(), code, agreement)
        }
        // The server side is checked too, so the approval must have been sent, not only shown.
        assertTrue(Screens.await(api.checkTerms("kids")).approved)

        main.get().findViewById<View>(R.id.addKidButton).performClick()
        val edit = StartHarness.launch(started(KidsAddEditActivity::class.java))
        // the form shows once the terms are found approved: the first kid is the main one
        awaitValue { edit.findViewById<CompoundButton>(R.id.representative).isChecked.takeIf { it } }
        edit.findViewById<TextView>(R.id.name).text = "하늘"
        // DatePicker months count from 0, so (2018, 4, 5) picks 5 May 2018, which the server keeps
        // as "2018-05-05".
        pickBirthday(edit, 2018, 4, 5)
        confirm(edit)
        // Confirm sends the kid and finishes the form, so waiting for the finish means the kid is
        // saved.
        awaitValue { edit.isFinishing.takeIf { it } }

        val kid = Screens.await(connectApi.getKids()).kids!!.single()
        assertEquals("하늘" to "2018-05-05", kid.name to kid.birthday)
        // The kids screen shows the new kid only after a pause and resume, which is when it
        // fetches the list again.
        main.pause().resume()
        awaitText(main.get(), "하늘")

        main.get().findViewById<View>(R.id.kidsModeSetting).performClick()
        val kidsMode = StartHarness.launch(started(KidsModeSettingActivity::class.java))
        tap(kidsMode, speaker.deviceProfile.name)
        // Tapping the speaker must send a client-settings update to the voice server, addressed to
        // that speaker's id.
        val update = SdkHost.awaitEvent("SystemController.UpdateClientSettingsRequired")["body"].asJsonObject
        assertEquals(speaker.idString, update["target"].asJsonObject["id"].asString)
        // The settings are compared as exact JSON, so the key, the string value "true" and the
        // order of the fields all matter.
        assertEquals("""[{"key":"kidsModeEnabled","value":"true"}]""", update["settings"].toString())
    }

    // --- rules the jobs rest on ---

    /**
     * A one-time alarm at a time already past on the speaker's clock rings on the speaker's next
     * day, though the phone keeps another zone.
     */
    @Test
    fun oneTimeAlarmPastOnTheSpeakersClockIsForItsNextDay() {
        // 9 × 3,600,000 ms is UTC+9. If the phone already keeps that offset, the speaker gets Los
        // Angeles instead, so the two clocks always differ.
        val zone = if (TimeZone.getDefault().rawOffset == 9 * 3_600_000) "America/Los_Angeles" else "Asia/Seoul"
        val speaker = Screens.addSpeaker("SN00000003")
        // The current time on the speaker's clock is taken before the picker opens. By the time
        // the alarm is saved, that minute is now or already past.
        val now = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.of(zone))
        val picker = StartHarness.launch(AlarmPickerActivity.newIntent(Screens.app, speaker.idString, zone, DeviceType.DEVICE_CLASSIC))
        picker.findViewById<TimePicker>(R.id.timePicker).apply { hour = now.hour; minute = now.minute }
        shadowOf(picker).clickMenuItem(R.id.menu_item_save)
        awaitValue { picker.isFinishing.takeIf { it } }

        val alarm = Screens.await(api.getAlarms("AIID ${speaker.idString}", "HeyKakaoV1.alarm")).alarms.single()
        // For example, 7:05 on the speaker's clock gives scheduleTime "07:05".
        assertEquals("%02d:%02d".format(now.hour, now.minute), alarm.scheduleTime)
        // For a one-time alarm, daysLabel holds an ISO date, expected to be the day after the
        // speaker's today, not the phone's.
        assertEquals(now.toLocalDate().plusDays(1).toString(), alarm.daysLabel)
    }

    /** A long press deletes an alarm; one already gone from the speaker is said so, and the list is fetched anew. */
    @Test
    fun alarmsDeletedByLongPress() {
        val speaker = Screens.addSpeaker("SN00000004")
        val instance = "AIID ${speaker.idString}"
        // The two alarms are added straight on the server with distinct times, so each one's row
        // can be found by its displayed time.
        Screens.await(api.addAlarms(instance, "daily", "06:10", "MON,TUE,WED,THU,FRI,SAT,SUN", ""))
        Screens.await(api.addAlarms(instance, "weekend", "09:45", "SAT,SUN", ""))
        val list = StartHarness.launch(DeviceAlarmActivity.newIntent(Screens.app, speaker.idString, speaker.deviceProfile.name))

        longPress(list, "6:10")
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        // The row is gone only once the delete call has returned and the list is redrawn, so the
        // test polls the screen for the text to disappear.
        StartHarness.awaitOnScreen(stepMillis = 17) { (StartHarness.findText(list.window.decorView, "6:10") == null).takeIf { it } }
        assertEquals(listOf("09:45"), Screens.await(api.getAlarms(instance, "HeyKakaoV1.alarm")).alarms.map { it.scheduleTime })

        // Only the 09:45 alarm remains. It is deleted behind the app's back, so the screen still
        // lists a row that the server no longer has.
        val gone = Screens.await(api.getAlarms(instance, "HeyKakaoV1.alarm")).alarms.single()
        Screens.await(api.deleteAlarm(instance, gone.id.toString()))
        longPress(list, "9:45")
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        val notFound = awaitValue { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // Deleting the missing alarm shows the not-found dialog instead of failing silently.
        assertEquals(list.getString(R.string.alarm_not_found_title), notFound.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        notFound.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Dismissing the dialog refetches the list, which is now empty, so the no-alarm text
        // shows.
        awaitText(list, list.getString(R.string.no_alarm_set))
    }

    /** The kids terms are confirmed only with every required one approved; "agree to all" approves them all. */
    @Test
    fun kidsTermsConfirmedOnlyWithEveryRequiredOne() {
        val agreement = StartHarness.launch(ServiceUseAgreementActivity.newIntent(Screens.app, "kids"))
        val ok = agreement.findViewById<View>(R.id.okButton)
        // One required term alone leaves OK disabled.
        tap(agreement, "Kids service terms")
        assertFalse(ok.isEnabled)
        // The agree-to-all item turns on the remaining required terms, which enables OK.
        tap(agreement, agreement.getString(R.string.text_agree_service_clause))
        assertTrue(ok.isEnabled)
        ok.performClick()
        awaitValue { agreement.isFinishing.takeIf { it } }
        assertTrue(Screens.await(api.checkTerms("kids")).approved)
    }

    /**
     * An under-age user agrees to the kids terms through a guardian's consent on the web; without
     * the guardian's token nothing is sent and the user is told so.
     */
    @Test
    fun underAgeUserAgreesThroughGuardian() {
        // The fake server is told this user is under age. That changes what the agreement screen
        // offers, so it must be set before the screen is built.
        SdkHost.control("under-age", "user=${LocalAccount.USER_ID}")
        val agreement = Robolectric.buildActivity(ServiceUseAgreementActivity::class.java, ServiceUseAgreementActivity.newIntent(Screens.app, "kids")).setup()
        // For an under-age user, the OK button carries the under-age approval label, and it is
        // found by that label.
        val ok = awaitText(agreement.get(), agreement.get().getString(R.string.approve_terms_underage))
        tap(agreement.get(), agreement.get().getString(R.string.text_agree_service_clause))

        ok.performClick()
        val (web, code) = startedForResult(agreement.get(), KakaoAccountWebViewActivity::class.java)
        // The guardian consent page is opened with the user's id in its query.
        assertEquals("https://auth.accounts.example/guardian?user=${LocalAccount.USER_ID}", web.getStringExtra("URL"))
        // The web screen is finished without setting a result, so no guardian token comes back.
        Hands.result(agreement.get(), code, Robolectric.buildActivity(KakaoAccountWebViewActivity::class.java, web).setup().get().apply { finish() })
        assertEquals(agreement.get().getString(R.string.error_guardian_agree), ShadowToast.getTextOfLatestToast())
        // With no token, nothing is sent and the agreement screen stays open for another try.
        assertFalse(agreement.get().isFinishing)

        ok.performClick()
        val (again, againCode) = startedForResult(agreement.get(), KakaoAccountWebViewActivity::class.java)
        val guardian = StartHarness.launch(again) as KakaoAccountWebViewActivity
        guardian.onUrlLoading(WebView(guardian), "app://close?result=success&guardian_token=g-token-1")
        Hands.result(agreement.get(), againCode, guardian)
        // With the token handed back, the terms are sent and the agreement screen closes.
        awaitValue { agreement.get().isFinishing.takeIf { it } }
        assertTrue(Screens.await(api.checkTerms("kids")).approved)
    }

    /** A kid's name is Hangul only, and one name is given to one kid; a full list of ten kids takes no more. */
    @Test
    fun kidNamesAndTheMostKids() {
        // The kids terms are approved directly on the server, so the kids screens open without the
        // agreement step.
        Screens.await(api.setTerms(TermApprovals("kids", arrayOf(TermApprovals.Approval(101, true), TermApprovals.Approval(102, true)))))
        Screens.await(connectApi.addKid(Kid().apply { name = "하늘"; birthday = 1_500_000_000_000L }))
        val edit = StartHarness.launch(KidsAddEditActivity.newIntent(Screens.app))
        // The praise-stamp switch turns on once the form has loaded, so the test waits for it
        // before typing.
        awaitValue { edit.findViewById<CompoundButton>(R.id.praiseStampSwitch).isChecked.takeIf { it } }
        pickBirthday(edit, 2019, 0, 2)
        edit.findViewById<TextView>(R.id.name).text = "Sky"
        // A Latin name keeps confirm disabled.
        assertFalse(awaitText(edit, edit.getString(R.string.confirm)).isEnabled)
        edit.findViewById<TextView>(R.id.name).text = "하늘"
        confirm(edit)
        // "하늘" is already taken by the kid added above, so confirm shows the duplicate-name dialog
        // and the form stays open.
        val duplicated = awaitValue { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals(edit.getString(R.string.kids_name_duplicated_message), duplicated.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(edit.isFinishing)

        // Nine more kids, each named with a different trailing syllable, bring the total to ten
        // with the first one.
        repeat(9) { n -> Screens.await(connectApi.addKid(Kid().apply { name = "아이${"일이삼사오육칠팔구"[n]}"; birthday = 1_500_000_000_000L })) }
        val main = StartHarness.launch(KidsMainActivity.newIntent(Screens.app))
        awaitText(main, "하늘")
        main.findViewById<View>(R.id.addKidButton).performClick()
        StartHarness.idle()
        // This dialog is a framework android.app.AlertDialog, unlike the androidx dialogs
        // elsewhere, so the cast differs.
        val max = awaitValue { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing } }
        assertEquals(main.getString(R.string.kids_max_message), max.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // At the limit, only the dialog shows and no add-kid screen is started.
        assertEquals(null, shadowOf(Screens.app).nextStartedActivity)
    }

    /** A kid picked on the kids screen is edited (the change is kept) and then removed. */
    @Test
    fun kidEditedThenRemoved() {
        Screens.await(api.setTerms(TermApprovals("kids", arrayOf(TermApprovals.Approval(101, true), TermApprovals.Approval(102, true)))))
        // The kid is marked as the main one, so the edit form opens for an existing main kid.
        Screens.await(connectApi.addKid(Kid().apply { name = "하늘"; birthday = 1_500_000_000_000L; isMain = true }))
        val main = StartHarness.launch(KidsMainActivity.newIntent(Screens.app))
        tap(main, "하늘")
        val edit = StartHarness.launch(started(KidsAddEditActivity::class.java))
        // the kid's details come in
        awaitValue { edit.findViewById<TextView>(R.id.name).text.toString().takeIf { it == "하늘" } }
        edit.findViewById<View>(R.id.gender).performClick()
        StartHarness.idle()
        awaitValue { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.listView.apply {
            // The third item of the gender list is clicked, which the assertion below expects to
            // store "female".
            performItemClick(getChildAt(2), 2, 2)
        }
        confirm(edit)
        awaitValue { edit.isFinishing.takeIf { it } }
        assertEquals("female", Screens.await(connectApi.getKids()).kids!!.single().gender)

        // The kid's id is read back from the server, so the second form opens for this exact kid.
        val kidId = Screens.await(connectApi.getKids()).kids!!.single().id
        val again = StartHarness.launch(KidsAddEditActivity.newIntent(Screens.app, kidId))
        awaitValue { again.findViewById<TextView>(R.id.name).text.toString().takeIf { it == "하늘" } }
        again.findViewById<View>(R.id.removeKid).performClick()
        StartHarness.idle()
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        awaitValue { again.isFinishing.takeIf { it } }
        // Removing the kid finishes the form with result code 2, which is what the test expects
        // the caller to receive.
        assertEquals(2, shadowOf(again).resultCode)
        assertTrue(Screens.await(connectApi.getKids()).kids!!.isEmpty())
    }

    /** The kids screen lists the kidszoo quizzes and tours a kid plays, six of them as well (more than its five slots). */
    @Test
    fun kidsScreenListsSixKidszooSheets() {
        Screens.await(api.setTerms(TermApprovals("kids", arrayOf(TermApprovals.Approval(101, true), TermApprovals.Approval(102, true)))))
        (1..6).forEach { n -> SdkHost.control("badge-sheet", "user=${LocalAccount.USER_ID}&type=${if (n % 2 == 0) "tour" else "quiz"}&title=Kidszoo+$n") }
        val main = StartHarness.launch(KidsMainActivity.newIntent(Screens.app))
        awaitText(main, "Kidszoo 1")
        // Both the first and the sixth titles must show, so the list is not cut at five.
        awaitText(main, "Kidszoo 6")
    }

    /**
     * Long-presses the row holding the text and lets queued work run.
     */
    private fun longPress(activity: Activity, text: String) {
        var view: View? = awaitText(activity, text)
        // The text view itself may not take long presses, so the search climbs its parents to the
        // first one that does. If no parent takes them, view is null and the next line fails.
        while (view != null && !view.isLongClickable) view = view.parent as? View
        assertTrue(view!!.performLongClick())
        StartHarness.idle()
    }

    /**
     * Waits for a showing androidx alert dialog, clicks the given button and lets queued work run.
     */
    private fun dialogButton(which: Int) {
        awaitValue { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.getButton(which).performClick()
        StartHarness.idle()
    }

    /**
     * Opens the birthday dialog and sets the date through its DatePicker, then presses OK. The
     * month is zero-based, as DatePicker expects.
     */
    private fun pickBirthday(edit: Activity, year: Int, month: Int, day: Int) {
        edit.findViewById<View>(R.id.birthday).performClick()
        // The dialog is shown only after the looper runs, so it can be taken as the latest dialog
        // right after.
        StartHarness.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            (StartHarness.find(window!!.decorView) { it is DatePicker } as DatePicker).updateDate(year, month, day)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
    }
}
