package com.kakao.i.connect.main

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.databinding.ActivityAddEditStampBinding
import com.kakao.i.connect.api.appserver.request.CustomStampSheetBody
import com.kakao.i.connect.api.appserver.response.NormalStampSheet
import com.kakao.i.connect.main.stamp.StampAddEditActivity
import com.kakao.i.connect.main.stamp.StampSheetStatus
import com.kakao.i.connect.main.stamp.StampSheetType
import java.time.LocalDate
import com.kakao.i.connect.main.stamp.StampDetailActivity
import com.kakao.i.connect.main.stamp.StampListActivity
import com.kakao.i.connect.main.stamp.StampMainActivity
import org.junit.Assert.assertEquals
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

/** J14: a stamp sheet added on the stamp screens is kept on the server and shown in the list and its detail. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class StampJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun signIn() = StartHarness.signUp()

    /** The activity this one started, shown. */
    private fun Activity.next(): Activity = StartHarness.launch(awaitValue { shadowOf(this).nextStartedActivity })

    /** Types the title on the add screen and saves it, answering the confirm dialog. */
    private fun saveSheet(add: Activity, title: String) {
        val binding = DataBindingUtil.getBinding<ActivityAddEditStampBinding>(add.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        binding.stampTitle.setText(title)
        StartHarness.idle()
        shadowOf(add).clickMenuItem(R.id.menu_confirm)
        val dialog = awaitValue { StartHarness.shownDialog() as? AlertDialog }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun addedSheetIsKeptAndShownInTheListAndItsDetail() {
        val screen = Robolectric.buildActivity(StampMainActivity::class.java, StampMainActivity.newIntent(app)).setup()
        val main = screen.get()
        StartHarness.tap(main, app.getString(R.string.stamp_add))
        val add = main.next()
        assertTrue(add is StampAddEditActivity)
        saveSheet(add, "양치하기")
        awaitValue { add.isFinishing.takeIf { it } }

        // the server keeps the sheet, in progress from today
        val kept = SdkHost.await(connectApi.getStampSheetList()).stampSheetList!!.normalTypeStampSheetList!!.single()
        assertEquals("양치하기", kept.title)
        assertEquals(30, kept.sheetSize)
        assertEquals(StampSheetStatus.PROGRESS, kept.status)

        // back on the stamp screen it shows; "show all" lists it, and the row opens its sheet
        screen.pause().resume()
        StartHarness.awaitText(main, "양치하기")
        shadowOf(main).clickMenuItem(R.id.menu_confirm)
        val list = main.next()
        assertTrue(list is StampListActivity)
        StartHarness.tap(list, "양치하기")
        val detail = list.next()
        assertTrue(detail is StampDetailActivity)
        // the sheet's title over its 30 empty stamps
        awaitValue { detail.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title?.toString()?.takeIf { it == "양치하기" } }
        val stamps = detail.findViewById<ViewGroup>(R.id.stampSheetViewContainer).getChildAt(0) as ViewGroup
        assertEquals(30, stamps.childCount)
        assertEquals("0", detail.findViewById<TextView>(R.id.stampCount).text.toString())
    }

    /** A custom sheet of ten stamps on the server, as the add screen saves it. */
    private fun sheetOnServer(title: String, start: String? = null, end: String? = null): NormalStampSheet {
        SdkHost.await(connectApi.createCustomStampSheet(CustomStampSheetBody(null, StampSheetType.CUSTOM, title, null, start, end, 10, 0)))
        return SdkHost.await(connectApi.getStampSheetList()).stampSheetList!!.normalTypeStampSheetList!!.first { it.title == title }
    }

    private fun stampsOnServer(sheet: NormalStampSheet) = SdkHost.await(connectApi.getNormalTypeStampSheetInfo(sheet.sheetId)).sheetInfo!!.stampCount

    private fun tapFirstStamp(detail: Activity) {
        val stamps = awaitValue { (detail.findViewById<ViewGroup>(R.id.stampSheetViewContainer).getChildAt(0) as? ViewGroup)?.takeIf { it.childCount > 0 } }
        stamps.getChildAt(0).performClick()
    }

    private fun shownMessage() = awaitValue { StartHarness.shownDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    @Test
    fun stampsAreAddedOnlyWhileTheSheetIsInProgress() {
        val now = sheetOnServer("양치하기")
        val tomorrow = LocalDate.now().plusDays(1)
        val later = sheetOnServer("책읽기", tomorrow.toString(), tomorrow.plusDays(30).toString())

        // in progress: an empty stamp, once confirmed, counts on the server and on the screen
        val detail = StartHarness.launch(StampDetailActivity.newIntent(app, now.sheetId, StampSheetType.CUSTOM))
        tapFirstStamp(detail)
        assertEquals(app.getString(R.string.stamp_add_confirm_message), shownMessage())
        (StartHarness.shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitValue { detail.findViewById<TextView>(R.id.stampCount).text.toString().takeIf { it == "1" } }
        assertEquals(1, stampsOnServer(now))

        // starting tomorrow: the tap only says so
        val waiting = StartHarness.launch(StampDetailActivity.newIntent(app, later.sheetId, StampSheetType.CUSTOM))
        tapFirstStamp(waiting)
        assertEquals(app.getString(R.string.stamp_custom_type_inactive_ready_status, "책읽기"), shownMessage())
        assertEquals(0, stampsOnServer(later))
    }

    @Test
    fun addScreenKeepsTitlesToHangulAndTakesTheServersWordOnATakenOne() {
        sheetOnServer("양치하기")
        val add = StartHarness.launch(StampAddEditActivity.newIntent(app))
        val binding = DataBindingUtil.getBinding<ActivityAddEditStampBinding>(add.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        val save = { shadowOf(add).optionsMenu.findItem(R.id.menu_confirm) }

        // letters other than Hangul: told so, and nothing to save
        binding.stampTitle.setText("Brush")
        awaitValue { binding.stampTitleHelperText.text.toString().takeIf { it == app.getString(R.string.stamp_error_invalid_character) } }
        awaitValue { save().takeIf { !it.isEnabled } }

        // a title another sheet has: the server's word, and the title to type again
        saveSheet(add, "양치하기")
        val message = awaitValue { shownMessage().takeIf { it != app.getString(R.string.stamp_save_popup_message) } }
        assertEquals("'양치하기' 스탬프가 이미 있어요.", message)
        assertEquals("", binding.stampTitle.text.toString())
        assertEquals(1, SdkHost.await(connectApi.getStampSheetList()).stampSheetList!!.normalTypeStampSheetList!!.size)
    }

    /** The date sheet open while the add screen turns: the screen comes back with its dates and the sheet closed, and it opens again. */
    @Test
    fun dateSheetOpenWhileTheScreenTurnsClosesAndOpensAgain() {
        val screen = Robolectric.buildActivity(StampAddEditActivity::class.java, StampAddEditActivity.newIntent(app)).setup()
        val binding = { DataBindingUtil.getBinding<ActivityAddEditStampBinding>(screen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!! }
        val calendar = { ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById<View>(R.id.calendarView) } }
        binding().periodSet.performClick()
        binding().startDate.performClick()
        awaitValue { calendar() }
        val shown = binding().startDate.text.toString()

        screen.recreate()
        StartHarness.idle()
        assertNull(calendar())
        assertEquals(shown, binding().startDate.text.toString())
        binding().startDate.performClick()
        awaitValue { calendar() }
    }
}
