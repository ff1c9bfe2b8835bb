package com.kakao.i.connect.service.inhouse

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.appserver.api
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.app.ServiceUseAgreementActivity
import com.kakao.i.connect.device.Screens
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.connect.main.kidsmode.KidsModeSettingActivity
import com.kakao.i.connect.service.inhouse.kids.KidsAddEditActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The speaker's alarms (J12) and the kids' profiles and kids mode (J13), through their own screens. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35], qualifiers = "w360dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
class InhouseJobsTest {

    /** The stand-ins back to their seed, the local user signed up with the permissions granted. */
    @Before fun signIn() {
        SdkHost.control("reset")
        StartHarness.signInLocalUser()
    }

    /** A user with a registered speaker sets a weekday 7:30 alarm on it and finds it in the speaker's list. */
    @Test
    fun alarmSetOnSpeakerIsSavedAndListed() {
        Screens.await(api.addDevice("SN00000001", "channel"))
        val speaker = Screens.await(api.getDevices()).devices.single()
        val alarms = StartHarness.launch(AlarmActivity.newIntent(Screens.app))
        tap(alarms, speaker.deviceProfile.name)

        val list = Robolectric.buildActivity(DeviceAlarmActivity::class.java, started(DeviceAlarmActivity::class.java)).setup()
        awaitText(list.get(), list.get().getString(R.string.no_alarm_set))
        shadowOf(list.get()).clickMenuItem(R.id.menu_new_alarm)
        val picker = StartHarness.launch(started(AlarmPickerActivity::class.java)) as AlarmPickerActivity
        picker.findViewById<android.widget.TimePicker>(R.id.timePicker).apply { hour = 7; minute = 30 }
        drag(picker.findViewById(R.id.dayWrapper), listOf(R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri).map { picker.findViewById(it) })
        shadowOf(picker).clickMenuItem(R.id.menu_item_save)
        awaitValue { picker.isFinishing.takeIf { it } }

        val saved = Screens.await(api.getAlarms("AIID ${speaker.idString}", "HeyKakaoV1.alarm")).alarms.single()
        assertEquals("07:30", saved.scheduleTime)
        assertEquals("MON,TUE,WED,THU,FRI", saved.daysLabel)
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
        Screens.await(api.addDevice("SN00000002", "channel"))
        val speaker = Screens.await(api.getDevices()).devices.single()
        val main = Robolectric.buildActivity(KidsMainActivity::class.java, KidsMainActivity.newIntent(Screens.app)).setup()

        covered(main) {
            val agreement = StartHarness.launch(started(ServiceUseAgreementActivity::class.java))
            tap(agreement, "Kids service terms")
            tap(agreement, "Collection of children's information")
            agreement.findViewById<View>(R.id.okButton).performClick()
            awaitValue { agreement.isFinishing.takeIf { it } }
            shadowOf(main.get()).receiveResult(shadowOf(main.get()).peekNextStartedActivityForResult()?.intent
                ?: Intent(main.get(), ServiceUseAgreementActivity::class.java), Activity.RESULT_OK, null)
        }
        assertTrue(Screens.await(api.checkTerms("kids")).approved)

        main.get().findViewById<View>(R.id.addKidButton).performClick()
        val edit = StartHarness.launch(started(KidsAddEditActivity::class.java))
        // the form shows once the terms are found approved: the first kid is the main one
        awaitValue { edit.findViewById<CompoundButton>(R.id.representative).isChecked.takeIf { it } }
        edit.findViewById<TextView>(R.id.name).text = "하늘"
        edit.findViewById<View>(R.id.birthday).performClick()
        StartHarness.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            find(window!!.decorView, DatePicker::class.java)!!.updateDate(2018, 4, 5)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        confirm(edit)
        awaitValue { edit.isFinishing.takeIf { it } }

        val kid = Screens.await(connectApi.getKids()).kids!!.single()
        assertEquals("하늘" to "2018-05-05", kid.name to kid.birthday)
        main.pause().resume()
        awaitText(main.get(), "하늘")

        main.get().findViewById<View>(R.id.kidsModeSetting).performClick()
        val kidsMode = StartHarness.launch(started(KidsModeSettingActivity::class.java))
        tap(kidsMode, speaker.deviceProfile.name)
        val update = SdkHost.awaitEvent("SystemController.UpdateClientSettingsRequired")["body"].asJsonObject
        assertEquals(speaker.idString, update["target"].asJsonObject["id"].asString)
        assertEquals("""[{"key":"kidsModeEnabled","value":"true"}]""", update["settings"].toString())
    }

    // --- the user's hands ---

    /** The intent of the activity the screen started last, checked to be of that class. */
    private fun started(cls: Class<out Activity>): Intent {
        val next = awaitValue { shadowOf(Screens.app).nextStartedActivity }
        assertEquals(cls.name, next.component?.className)
        return next
    }

    /** Presses the confirm button of the screen's app bar, which must be enabled. */
    private fun confirm(activity: Activity) {
        val button = awaitText(activity, activity.getString(R.string.confirm))
        assertTrue("confirm disabled", button.isEnabled)
        button.performClick()
    }

    /** Runs block while the screen is under another one, then brings it back (its results come first). */
    private fun covered(controller: ActivityController<*>, block: () -> Unit) {
        controller.pause()
        block()
        controller.resume()
        StartHarness.idle()
    }

    private fun findText(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Lets a frame pass (layout of lists): the paused main looper's clock moves on by one frame. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))

    private fun awaitText(activity: Activity, text: String): View = try {
        awaitValue { frame(); findText(activity.window.decorView, text) }
    } catch (e: AssertionError) {
        throw AssertionError("\"$text\" not shown on ${activity.javaClass.simpleName}:\n" + StartHarness.describe(activity.window.decorView))
    }

    /** Taps the row that shows the text (the text's nearest clickable view). */
    private fun tap(activity: Activity, text: String) {
        var view: View? = awaitText(activity, text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertTrue("nothing to tap at \"$text\"", view!!.performClick())
        StartHarness.idle()
    }

    /** A finger put down on the first view and moved across the others, at their places on screen. */
    private fun drag(area: View, over: List<View>) {
        val now = SystemClock.uptimeMillis()
        fun at(v: View) = android.graphics.Rect().also { v.getGlobalVisibleRect(it) }
        fun event(action: Int, v: View) = MotionEvent.obtain(now, now, action, at(v).exactCenterX(), at(v).exactCenterY(), 0)
        area.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, over.first()))
        over.forEach { area.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, it)) }
        area.dispatchTouchEvent(event(MotionEvent.ACTION_UP, over.last()))
    }

    private fun <T : View> find(root: View, cls: Class<T>): T? = when {
        cls.isInstance(root) -> cls.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), cls) }
        else -> null
    }
}
