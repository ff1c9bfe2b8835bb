/*
 * Extensions for Android views: RxBinding click handling with a repeat guard, a one-shot callback
 * after layout, visibility toggles, and lazy view lookups. The lazy lookups call findViewById on
 * first access, so reading them before the layout is inflated finds nothing.
 */
package com.kakao.i.extension

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

/**
 * Every view using _onClick shares this one timestamp, so a handled click on any view also holds
 * back clicks on the others.
 */
var _lastClickedTime = System.currentTimeMillis()

fun View._onClick(throttleMillis: Long = 500L, preventMultiEventTerm: Int = 500, listener: () -> Unit): Disposable =
        this.clicks()
                // drop clicks that arrive too soon after the last handled one
                .filter {
                    // With the default 500: a click handled at 1000 ms blocks one at 1300 (300 <
                    // 500), and one at 1600 passes.
                    System.currentTimeMillis() - _lastClickedTime >= preventMultiEventTerm
                }
                .doOnNext { _lastClickedTime = System.currentTimeMillis() }
                .throttleFirst(throttleMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    listener()
                }

inline fun View.afterMeasured(crossinline f: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes at zero size keep the listener. The first pass with a size removes it
            // before calling f, so f runs only once.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

fun View.canScrollVertically(): Boolean = canScrollVertically(1) || canScrollVertically(-1)

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * By default a false condition sets GONE. Passing false for goneIfFalse sets INVISIBLE instead,
 * which keeps the view's space.
 */
fun View.visible(condition: Boolean, goneIfFalse: Boolean = true) {
    if (condition) visible()
    else if (goneIfFalse) gone() else invisible()
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible() = visibility == View.VISIBLE

fun List<View>.gone() = forEach { it.gone() }

fun List<View>.visible(condition: Boolean, goneIfFalse: Boolean = true) =
        forEach { it.visible(condition, goneIfFalse) }

fun <V : View> Activity.findView(@IdRes id: Int) = lazy {
    @Suppress("UNCHECKED_CAST")
    findViewById<V>(id)
}
fun <V : View> View.findView(@IdRes id: Int): Lazy<V?> = lazy {
    @Suppress("UNCHECKED_CAST")
    findViewById<V>(id)
}
/**
 * The supplier is called on first access, and a null result gives a null view.
 */
fun <V : View> (() -> View?).findView(@IdRes id: Int): Lazy<V?> = lazy {
    @Suppress("UNCHECKED_CAST")
    this()?.findViewById(id)
}
fun <V : View> RecyclerView.ViewHolder.findView(@IdRes id: Int): Lazy<V> = lazy {
    @Suppress("UNCHECKED_CAST")
    itemView.findViewById<V>(id)
}
