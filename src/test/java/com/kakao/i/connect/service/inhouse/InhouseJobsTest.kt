package com.kakao.i.connect.service.inhouse

import android.app.Activity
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
import com.kakao.i.connect.service.inhouse.Hands.awaitText
import com.kakao.i.connect.service.inhouse.Hands.confirm
import com.kakao.i.connect.service.inhouse.Hands.covered
import com.kakao.i.connect.service.inhouse.Hands.drag
import com.kakao.i.connect.service.inhouse.Hands.find
import com.kakao.i.connect.service.inhouse.Hands.started
import com.kakao.i.connect.service.inhouse.Hands.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The speaker's alarms (J12) and the kids' profiles and kids mode (J13), through their own screens. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35], qualifiers = "w360dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
class InhouseJobsTest {

    @Before fun signIn() = Hands.signUp()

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
            val request = started(ServiceUseAgreementActivity::class.java)
            val agreement = StartHarness.launch(request)
            tap(agreement, "Kids service terms")
            tap(agreement, "Collection of children's information")
            agreement.findViewById<View>(R.id.okButton).performClick()
            awaitValue { agreement.isFinishing.takeIf { it } }
            shadowOf(main.get()).receiveResult(request, shadowOf(agreement).resultCode, null)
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
}
