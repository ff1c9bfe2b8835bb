/*
 * Unit conversions, window and theme lookups, system-UI flag toggles, styled-attribute scoping and
 * click binding for views and activities. Most conversions use TypedValue.applyDimension with the
 * view's or context's display metrics, but dp() uses the system resources. The system-UI helpers
 * edit bits of the decor view's systemUiVisibility, leave the other bits as they are, and do
 * nothing below Android Q.
 */
package com.kakao.i.connect.util.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.extension._onClick
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Truncates (1.9 px becomes 1), while Int.dp2px(Context) rounds to nearest.
 */
inline fun View.dp2px(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    ).toInt()
}

/**
 * Truncates like View.dp2px(Int), and the SP unit also applies the user's font scale.
 */
inline fun View.sp2px(sp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp.toFloat(),
        resources.displayMetrics
    ).toInt()
}

/**
 * Returns the unrounded float.
 */
fun Float.dp2px(context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        context.resources.displayMetrics
    )
}

/**
 * Rounds to nearest: at density 2.625, 3 dp is 7.875 px, which gives 8.
 */
fun Int.dp2px(context: Context): Int = toFloat().dp2px(context).roundToInt()

fun Float.sp2px(context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this,
        context.resources.displayMetrics
    )
}

fun Int.sp2px(context: Context): Int = toFloat().sp2px(context).roundToInt()

/**
 * Truncates: at density 2.625, 3f dp gives 7.
 */
fun View.dp2px(dp: Float): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    ).toInt()
}

/**
 * Adds 0.5 before truncating, so positive values round half up: 3 dp at density 2.625 gives 8.
 */
inline fun dp(dp: Int): Int {
    return (android.content.res.Resources.getSystem().displayMetrics.density * dp + 0.5f).toInt()
}

inline val Activity.rootView: View
    get() = window.decorView.findViewById<View>(android.R.id.content)

/**
 * First child of the content frame, or null when the frame is empty.
 */
inline val Activity.contentView
    get() = (window.decorView.findViewById(android.R.id.content) as? ViewGroup)?.getChildAt(0)

/**
 * Uses only the visible part of the view: left 100 and width 50 give x 125.
 */
inline val View.centerInGlobal: Pair<Int, Int>
    get() {
        val outRect = Rect()
        getGlobalVisibleRect(outRect)
        val x = outRect.left + outRect.width() / 2
        val y = outRect.top + outRect.height() / 2
        return Pair(x, y).also { Timber.i("View.getCenterInGlobal => $it") }
    }

/**
 * Returns 0 when the context is not an Activity, while the Activity overload returns -1 for an
 * attribute that doesn't resolve.
 */
fun View.getThemeResource(resId: Int): Int {
    return (context as? Activity)?.getThemeResource(resId) ?: 0
}

/**
 * resolveRefs is true, so attribute references are followed to the final value.
 */
fun Activity.getThemeResource(resId: Int): Int {
    val typedValue = TypedValue()
    return if (theme.resolveAttribute(resId, typedValue, true)) typedValue.resourceId else -1
}

/**
 * The debounce settings pass straight to _onClick. Only a BaseActivity context gets the
 * disposable, and only while it is still live.
 */
fun View.onClick(
    debounce: Long = 500L,
    throttleFirstTime: Int = 500,
    autoDispose: Boolean = true,
    listener: () -> Unit
) {
    val disposable = _onClick(debounce, throttleFirstTime, listener)
    if (autoDispose && !disposable.isDisposed) (context as? BaseActivity)?.disposables?.add(
        disposable
    )
}

/**
 * A true windowLight clears LIGHT_STATUS_BAR, which gives light icons; false sets it, which gives
 * dark icons.
 */
fun Activity.setStatusBarContentLight(windowLight: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val view = window.decorView
        view.systemUiVisibility = if (windowLight) {
            view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}

/**
 * Only adds flags and never clears them.
 */
fun Activity.setLayoutFullscreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val view = window.decorView
        view.systemUiVisibility = view.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
}

/**
 * A true enabled clears the layout flag that hides navigation.
 */
fun Activity.setLayoutNavigation(enabled: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val view = window.decorView
        view.systemUiVisibility = if (enabled) {
            view.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
        } else {
            view.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }
}

/**
 * Toggles the status-bar and navigation-bar light flags together.
 */
fun Activity.setSystemUiContentLight(windowLight: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val view = window.decorView
        view.systemUiVisibility = if (windowLight) {
            view.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
        } else {
            view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
}

/**
 * Recycles the array as soon as block returns, so block must not keep a reference to it.
 */
@SuppressLint("Recycle")
inline fun Context.useStyledAttributes(
    set: AttributeSet?,
    styleArray: IntArray,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    block: TypedArray.() -> Unit
) {
    obtainStyledAttributes(set, styleArray, defStyleAttr, defStyleRes).apply {
        block()
        recycle()
    }
}

inline fun TypedArray.use(block: TypedArray.() -> Unit) {
    block()
    recycle()
}

/**
 * Binds each view separately with the same listener and settings.
 */
fun List<View>.onClick(
    debounce: Long = 500L,
    throttleFirstTime: Int = 500,
    autoDispose: Boolean = true,
    listener: () -> Unit
) {
    forEach {
        it.onClick(debounce, throttleFirstTime, autoDispose, listener)
    }
}
