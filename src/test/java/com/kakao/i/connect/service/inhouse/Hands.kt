package com.kakao.i.connect.service.inhouse

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.appserver.api
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.connect.R
import com.kakao.i.connect.device.Screens
import com.kakao.i.connect.main.StartHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What a user's hands do on the screens of the job tests beyond StartHarness's reading and tapping: drag, confirm, go on to the next screen. */
object Hands {
    /** The phone online with the voice server (its down-channel open under this instance), as while the app is in use. */
    fun online() {
        KakaoI.getKakaoIClient().run { if (!connect()) reconnect("signed in anew") }
        awaitValue(15_000) { SdkHost.await(api.pingQuietly("AIID ${KakaoI.getAIID()}")).takeIf { it.isSuccess() } }
    }

    /** The intent of the activity the screen started last, checked to be of that class. */
    fun started(cls: Class<out Activity>): Intent {
        val next = awaitValue { shadowOf(Screens.app).nextStartedActivity }
        assertEquals(cls.name, next.component?.className)
        return next
    }

    /** The screen the caller started for a result, checked to be of that class: its intent and request code. */
    fun startedForResult(caller: Activity, cls: Class<out Activity>): Pair<Intent, Int> {
        val next = awaitValue { shadowOf(caller).nextStartedActivityForResult }
        assertEquals(cls.name, started(cls).component?.className)
        return next.intent to next.requestCode
    }

    /**
     * The result of a screen handed back to the one that asked for it, as the system does when it
     * finishes (ShadowActivity.receiveResult leaves onActivityResult uncalled on SDK 35).
     */
    fun result(caller: Activity, requestCode: Int, finished: Activity) {
        Activity::class.java.getDeclaredMethod("dispatchActivityResult", String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Intent::class.java, String::class.java).apply { isAccessible = true }
            .invoke(caller, null, requestCode, shadowOf(finished).resultCode, shadowOf(finished).resultIntent, "ACTIVITY_RESULT")
        StartHarness.idle()
    }

    /** Presses the confirm button of the screen's app bar, which must be enabled. */
    fun confirm(activity: Activity) {
        val button = StartHarness.awaitText(activity, activity.getString(R.string.confirm))
        assertTrue("confirm disabled", button.isEnabled)
        button.performClick()
    }

    /** Runs block while the screen is under another one, then brings it back (its results come first). */
    fun covered(controller: ActivityController<*>, block: () -> Unit) {
        controller.pause()
        block()
        controller.resume()
        StartHarness.idle()
    }

    /** A finger put down on the first view and moved across the others, at their places on screen. */
    fun drag(area: View, over: List<View>) {
        val now = SystemClock.uptimeMillis()
        fun at(v: View) = android.graphics.Rect().also { v.getGlobalVisibleRect(it) }
        fun event(action: Int, v: View) = MotionEvent.obtain(now, now, action, at(v).exactCenterX(), at(v).exactCenterY(), 0)
        area.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, over.first()))
        over.forEach { area.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, it)) }
        area.dispatchTouchEvent(event(MotionEvent.ACTION_UP, over.last()))
    }
}
