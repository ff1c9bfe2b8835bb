/*
 * Helpers for settings lists: conversions between dp, sp and pixels, builders that assemble and
 * divider-decorate ViewInjector rows, and injectTo, which binds a row onto a view and adds a touch
 * ripple when binding made it clickable. KKAdapter passes each row's layout id through the view
 * type to inflate a holder, then calls injectTo on bind.
 */
package com.kakao.i.app

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.kakao.i.app.KKAdapter.ViewInjector
import com.kakao.i.app.items.Divider
import com.kakao.i.app.items.Margin

import kotlin.math.roundToInt

/**
 * The receiver is in dp. At density 2.0, 16 becomes 32px.
 */
@Keep
fun Float.dp2px(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

/**
 * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, which becomes 5.
 */
@Keep
fun Int.dp2px(context: Context): Int = toFloat().dp2px(context).roundToInt()

/**
 * The value is converted as sp, so the result follows the user's font scale as well as density.
 */
@Keep
fun sp2px(px: Float, context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px, context.resources.displayMetrics)
}

@Keep
fun sp2px(px: Int, context: Context): Int = sp2px(px.toFloat(), context).roundToInt()

/**
 * Divides by density and rounds: 45 px at density 2.0 gives 22.5, which becomes 23.
 */
@Keep
fun px2dp(px: Float, context: Context): Int = (px / context.resources.displayMetrics.density).roundToInt()

/**
 * The block runs with a new list as receiver and this activity as argument, and that list is
 * returned.
 */
@Keep
fun Activity.settingItems(block: ArrayList<ViewInjector>.(Activity) -> Unit): List<ViewInjector> =
    arrayListOf<ViewInjector>().apply { block(this@settingItems) }

/**
 * For rows A and B with marginDp 8 the result is Divider, A, Divider, Margin(8), B, Divider,
 * Margin(8); an empty input gives an empty list.
 */
@Keep
fun List<ViewInjector>.decorateDivider(marginDp: Int = 0): List<ViewInjector> =
    arrayListOf<ViewInjector>().apply {
        if (!this@decorateDivider.isEmpty()) {
            add(0, Divider())
            this@decorateDivider.forEach {
                add(it)
                add(Divider())
                if (marginDp > 0) add(Margin(marginDp))
            }
        }
    }

@Keep
fun ViewInjector.injectTo(itemView: View) {
    // Binding runs first because the click-listener check below depends on what inject set.
    this.inject(KKAdapter.VH(itemView))

    // View.foreground is settable from API 23, so older versions get no ripple; a resourceId of 0
    // means the attribute gave no drawable resource.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (itemView.hasOnClickListeners()) {
            val outValue = TypedValue()
            itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            if (outValue.resourceId != 0) {
                itemView.foreground = ResourcesCompat.getDrawable(itemView.resources,outValue.resourceId, itemView.context.theme)
            }
        }
    }
}

/**
 * List adapter for settings rows. Each row is a [ViewInjector] that names its layout, which also
 * serves as the view type, and binds itself onto the inflated view.
 */
@Keep
class KKAdapter private constructor(items: List<ViewInjector>) : RecyclerView.Adapter<KKAdapter.VH>() {

    interface ViewInjector {
        /**
         * Does nothing by default, so a row only has to supply a layout.
         */
        fun inject(viewHolder: VH) {}

        @LayoutRes
        fun layoutId(): Int
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Copied so later changes to the caller's list do not reach the adapter.
     */
    private val items = ArrayList<ViewInjector>(items)

    /**
     * Replaces the rows. The caller notifies the change.
     */
    fun reloadItems(items: List<ViewInjector>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The layout id doubles as the view type, and onCreateViewHolder inflates it directly, so rows
     * sharing a layout share recycled holders.
     */
    override fun getItemViewType(position: Int): Int = items[position].layoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        items[position].injectTo(holder.itemView)
    }

    companion object {
        /**
         * With no argument the adapter starts empty and is filled later through reloadItems.
         */
        @JvmStatic
        fun newInstance(items: List<ViewInjector> = emptyList()): KKAdapter = KKAdapter(items)
    }
}
