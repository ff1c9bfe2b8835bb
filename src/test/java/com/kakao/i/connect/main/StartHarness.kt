package com.kakao.i.connect.main

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.AudioRecord
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.appserver.api
import com.kakao.i.connect.api.appserver.AppServerErrorController
import com.kakao.sdk.auth.LocalAccount
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.time.Duration
import kotlin.math.sin
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the program the way a device does under Robolectric: the stand-in servers, the launcher
 * intent of SplashActivity (or any activity's intent), then every activity the shown one starts,
 * until the screen settles. Shared by the start command (StartProgram) and the start test.
 */
object StartHarness {

    /**
     * The local account of the login stand-in, signed up on the app-server stand-in (steered over
     * HTTPS: the sandbox holds its own copy of the stand-in classes) with this app's instance.
     */
    fun signInLocalUser(name: String = LocalAccount.NICKNAME) {
        LocalAccount.signIn()
        // a user who finished sign-up has granted the permissions it asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS)
        control("register", "user=${LocalAccount.USER_ID}&name=" + URLEncoder.encode(name, "UTF-8"))
        KakaoI.getSuite().favor.set("APP_USER_ID", LocalAccount.USER_ID)
        // observed on the main looper: awaited while the looper runs
        val instance = SdkHost.await(api.addInstance())
        KakaoI.setAIID(instance.idString)
        KakaoI.setAIIN(instance.idNumber)
        // as the sign-up chain leaves it once the instance is saved
        KakaoI.setEnabled(true)
    }

    /** POST /_stub/<what>?<query> on the running stand-in, bounded in time. */
    fun control(what: String, query: String = "") {
        SdkHost.control(what, query)
    }

    /** The activities of the running test not yet destroyed (registered on its Application by reset). */
    private val alive = mutableSetOf<Activity>()
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { alive += activity }
        override fun onActivityDestroyed(activity: Activity) { alive -= activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /** The stand-ins back to their seed, as each test starts. */
    fun reset() {
        // the last test's screens end as its process would: their timers and late requests would meet the reset
        // servers, and a session-expired answer to them logged this test's user out
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        alive.toList().forEach { a ->
            runCatching { instrumentation.callActivityOnPause(a) }
            runCatching { instrumentation.callActivityOnStop(a) }
            runCatching { instrumentation.callActivityOnDestroy(a) }
        }
        alive.clear()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)
        AppServerErrorController.onActivityChanged(null)
        control("reset")
    }

    /** The stand-ins back to their seed, the local user signed up with the permissions granted. */
    fun signUp() {
        reset()
        signInLocalUser()
    }

    fun launcherIntent(): Intent =
        Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)

    /** Creates, starts, resumes and shows the activity of the intent. */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper's due work and lets the background threads (network, timers) move on. */
    fun idle(millis: Long = 50) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the screens' clock (the paused main looper's) move on: enter animations, frames, delayed posts. */
    fun animate(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The microphone: a voice (a 440 Hz tone) for voiceMs, then quiet, delivered at the pace of a
     * real one (16 kHz, 16 bit, mono).
     */
    fun speak(voiceMs: Long, pace: Boolean = true) {
        // asked for the source at every read: one source per recording
        val sources = java.util.WeakHashMap<AudioRecord, ShadowAudioRecord.AudioRecordSource>()
        ShadowAudioRecord.setSourceProvider { record ->
            synchronized(sources) { sources.getOrPut(record) { voice(voiceMs, pace) } }
        }
    }

    private fun voice(voiceMs: Long, pace: Boolean) = object : ShadowAudioRecord.AudioRecordSource {
        var sent = 0L

        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
            Thread.sleep(if (pace) size / 32L else 1L)
            for (i in 0 until size / 2) {
                val n = sent / 2 + i
                val s = if (n * 1000 / 16_000 < voiceMs) (8000 * sin(2 * Math.PI * 440 * n / 16_000)).toInt() else 0
                data[offset + 2 * i] = s.toByte()
                data[offset + 2 * i + 1] = (s shr 8).toByte()
            }
            sent += size
            return size
        }
    }

    /** Waits for a value while the screens' clock moves on by stepMillis a round. */
    fun <T> awaitOnScreen(timeoutMs: Long = 20_000, stepMillis: Long = 50, get: () -> T?): T =
        SdkHost.awaitValue(timeoutMs) { animate(stepMillis); get() }

    /** The first view of the tree that matches. */
    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The visible text view showing the text (with part, a text that holds it). */
    fun findText(root: View, text: String, part: Boolean = false): TextView? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text?.toString()?.let { if (part) text in it else it == text } == true -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text, part) }
        else -> null
    }

    /**
     * The view showing the text (with part, holding it), once a person sees it by [unseen]'s rules (lists laid out a
     * frame at a time); if never, fails with what hides it or the screen described.
     */
    fun awaitText(activity: Activity, text: String, part: Boolean = false): View = try {
        awaitOnScreen(stepMillis = 17) {
            findText(activity.window.decorView, text, part)?.takeIf { unseen(activity, it).isEmpty() }
        }
    } catch (e: AssertionError) {
        val view = findText(activity.window.decorView, text, part)
        throw AssertionError("\"$text\" " + (view?.let { "not seen on ${activity.javaClass.simpleName}: " + unseen(activity, it) }
            ?: "not shown on ${activity.javaClass.simpleName}:\n" + describe(activity.window.decorView)))
    }

    /** Taps the row that shows the text (the text's nearest view that takes clicks). */
    fun tap(activity: Activity, text: String) {
        val view = generateSequence(awaitText(activity, text)) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
        assertTrue("nothing to tap at \"$text\"", view?.performClick() == true)
        idle()
    }

    /**
     * Follows the program from the first activity: each activity started is launched in turn.
     * Returns the activity on top once nothing new has started for settleMillis, or stop says so.
     */
    fun follow(first: Activity, timeoutMillis: Long = 30_000, settleMillis: Long = 3_000,
               stop: (Activity) -> Boolean = { false }): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var current = first
        val deadline = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline) {
            // the screens' clock moves on with the wall clock's, as on a phone
            animate(50)
            idle()
            if (stop(current)) return current
            val next = app.nextStartedActivity
            if (next?.component != null) {
                current = launch(next)
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince > settleMillis) {
                break
            }
        }
        idle()
        return current
    }

    /** The dialog shown last, if still showing. */
    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The view tree with the texts a person would read. */
    fun describe(view: View, indent: String = "", out: StringBuilder = StringBuilder()): StringBuilder {
        if (view.visibility != View.VISIBLE) return out
        val id = if (view.id != View.NO_ID) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        out.append(indent).append(view.javaClass.simpleName).append(id)
        (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { out.append(" \"").append(it).append('"') }
        view.contentDescription?.takeIf { it.isNotBlank() }?.let { out.append(" [").append(it).append(']') }
        out.append('\n')
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) describe(view.getChildAt(i), "$indent  ", out)
        }
        return out
    }

    /**
     * What a person would not see of the screen's content: each shown text and button drawn with no size, outside
     * the window (but inside a scrolling container, which brings it in), under the app bar, or under or over
     * another text or button (of a view in a scrolling container, only the part its containers show counts).
     * Empty when all of it is seen; with [of], only what concerns that view.
     */
    fun unseen(activity: Activity, of: View? = null): List<String> = unseen(activity.window.decorView, of)

    /** Fails unless a person sees the view (a job's result, on a screen or in a dialog), by the rules of unseen. */
    fun assertSeen(view: View) {
        val problems = unseen(view.rootView, view)
        assertTrue("${(view as? TextView)?.text ?: view} is not seen: $problems", view.isShown && problems.isEmpty())
    }

    private fun unseen(decor: View, of: View?): List<String> {
        val window = Rect(0, 0, decor.width, decor.height)
        val bars = mutableListOf<Pair<View, Rect>>()
        // each shown view, where it is drawn and, in a scrolling container, the part of that its containers show
        val shown = mutableListOf<Triple<View, Rect, Rect?>>()
        fun scrolls(view: View) = view is ScrollView || view is NestedScrollView || view is HorizontalScrollView ||
            view is RecyclerView || view is ViewPager || view is ViewPager2 || view is AdapterView<*>
        // clip: the part of the window the view's containers let it draw in; scrolled: it is in a scrolling container
        fun walk(view: View, clip: Rect, scrolled: Boolean) {
            if (view.visibility != View.VISIBLE || view.alpha == 0f) return
            val rect = IntArray(2).let { view.getLocationInWindow(it); Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
            if (view is AppBarLayout || view is Toolbar) bars += view to rect
            // a collapsing toolbar draws the title itself, over the toolbar's own title view, which it squeezes
            val drawnByCollapsing = view is TextView && (view.parent as? Toolbar)?.let { bar ->
                bar.title?.toString() == view.text.toString() && (bar.parent as? CollapsingToolbarLayout)?.isTitleEnabled == true } == true
            val seen = ((view is TextView && !view.text.isNullOrBlank()) || (view !is ViewGroup && view.isClickable) ||
                view is Button || view is ImageButton) && !drawnByCollapsing
            if (seen) shown += Triple(view, rect, if (scrolled) Rect(rect).takeIf { it.intersect(clip) } ?: Rect() else null)
            val inner = if (view is ViewGroup && view.clipChildren) Rect(rect).also { if (!it.intersect(clip)) it.setEmpty() } else clip
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), inner, scrolled || scrolls(view))
        }
        walk(decor.findViewById(android.R.id.content) ?: return listOf("no content view"), Rect(window), false)
        fun name(v: View) = (if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrNull() else null)
            ?: ((v as? TextView)?.text?.let { "\"$it\"" } ?: v.javaClass.simpleName)
        fun within(v: View, parent: View) = generateSequence(v) { it.parent as? View }.any { it === parent }
        val problems = mutableListOf<String>()
        for ((i, entry) in shown.withIndex()) {
            val (view, rect, visible) = entry
            val drawn = visible ?: rect
            fun report(problem: String, other: View? = null) {
                if (of == null || of === view || of === other) problems += problem
            }
            when {
                rect.isEmpty -> report("${name(view)} has no size")
                !window.contains(rect) && visible == null -> report("${name(view)} at $rect is outside the window $window")
                drawn.isEmpty -> Unit // scrolled out of sight: scrolling brings it in
                else -> {
                    bars.firstOrNull { (bar, barRect) -> !within(view, bar) && Rect.intersects(barRect, drawn) }
                        ?.let { report("${name(view)} at $rect is under the app bar") }
                    shown.drop(i + 1).firstOrNull { (other, otherRect, otherVisible) ->
                        val otherDrawn = otherVisible ?: otherRect
                        !otherDrawn.isEmpty && !within(other, view) && !within(view, other) && Rect.intersects(drawn, otherDrawn)
                    }?.let { (other, otherRect) ->
                        report("${name(view)} at $rect and ${name(other)} at $otherRect are drawn over each other", other)
                    }
                }
            }
        }
        return problems
    }

    /** Draws the view (needs @GraphicsMode(NATIVE)) into a PNG file. */
    fun writePng(view: View, file: File) {
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
