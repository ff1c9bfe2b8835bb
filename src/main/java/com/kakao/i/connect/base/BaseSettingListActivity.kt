/*
 * Base activity for settings screens: a RecyclerView under a collapsing app bar, filled by a
 * SettingsAdapter built from loadItems(). setContentView in onCreate triggers onContentChanged,
 * which creates the adapter and wires insets, the title and the app bar. This means the adapter
 * exists before the window attaches and the data observer is registered. Subclasses rebuild the
 * list with reloadItems(), either directly or by assigning autoReload properties. Each data change
 * rechecks whether the list can scroll, so a short list keeps the app bar expanded.
 */
package com.kakao.i.connect.base

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ActivityDefaultListBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.extension.canScrollVertically
import com.kakao.i.extension.findView
import com.kakao.i.extension.visible
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseSettingListActivity : BaseActivity() {
    companion object {
        const val DEFAULT_HEADER_MARGIN = 20
        const val DEFAULT_PADDING = 12
    }

    lateinit var adapter: SettingsAdapter
        protected set
    protected open val expandedTitleGravity: Int? = null
    /**
     * Lazily inflated default layout, which subclasses may override; it becomes the content view
     * in onCreate.
     */
    protected open val binding: ViewBinding by lazy { ActivityDefaultListBinding.inflate(layoutInflater) }
    private val recyclerView by findView<RecyclerView>(R.id.recyclerView)
    private val collapsingToolbar by findView<CollapsingToolbarLayout>(R.id.collapsingToolbar)
    private val subtitle by findView<TextView>(R.id.subtitle)
    private val toolbarCustomButton by findView<TextView>(R.id.toolbarCustomButton)
    /**
     * Tries appBarLayout first and then common_appbar; null when the layout has neither.
     */
    private val appBarLayout: AppBarLayout? by lazy {
        findViewById<AppBarLayout>(R.id.appBarLayout) ?:
        findViewById<AppBarLayout>(R.id.common_appbar)
    }

    /**
     * Property delegate for subclasses: every assignment calls reloadItems(), even when the new
     * value equals the old one.
     */
    protected fun <T> autoReload(initialValue: T? = null): ReadWriteProperty<Any?, T?> = object : ObservableProperty<T?>(initialValue) {
        override fun afterChange(property: KProperty<*>,
                                 oldValue: T?,
                                 newValue: T?) = reloadItems()
    }

    protected fun <T : Any> autoReloadNonNull(initialValue: T): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>,
                                 oldValue: T,
                                 newValue: T) = reloadItems()
    }

    fun expandAppBarLayout() {
        appBarLayout?.setExpanded(true)
    }

    protected open fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = listOf()

    // Once the list has been laid out, expands the app bar if the list cannot scroll.
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Each change adds a fresh one-shot layout listener, which removes itself once the check
        // has run.
        override fun onChanged() {
            recyclerView?.apply {
                viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Layout passes where the list still has zero width or height leave the
                        // listener registered for the next pass.
                        if (measuredWidth > 0 && measuredHeight > 0) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (!(this@apply).canScrollVertically()) {
                                this@BaseSettingListActivity.expandAppBarLayout()
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The adapter is already set here, because onContentChanged runs during onCreate, before
        // the window is attached.
        try {
            adapter.registerAdapterDataObserver(dataObserver)
        } catch (e: IllegalStateException) {
            // registered observer
        }
    }

    /**
     * Called from setContentView, so loadItems() runs during onCreate and anything it reads must
     * already be initialized.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton(null)
        adapter = SettingsAdapter.newInstance(loadItems())
        // Stable ids let RecyclerView keep views matched to items across notifyDataSetChanged, and
        // removing the animator stops reloads from animating.
        adapter.setHasStableIds(true)
        recyclerView?.apply {
            adapter = this@BaseSettingListActivity.adapter
            itemAnimator = null
            // Always apply bottom inset to content.
            ViewCompat.setOnApplyWindowInsetsListener(this) { insetView, insets ->
                val defaultBottomPadding = resources.getDimension(R.dimen.defaultRecyclerPaddingBottom).toInt()
                // For example, a 48px system bottom inset plus a 16px default padding gives 64px
                // of bottom padding; the same insets are returned unconsumed.
                val padding = insets.systemWindowInsetBottom + defaultBottomPadding
                insetView.setPadding(insetView.paddingLeft, insetView.paddingTop, insetView.paddingRight, padding)
                insets
            }
        }
        // A missing or blank TITLE extra leaves the current title in place.
        intent?.let { intent ->
            intent.getStringExtra("TITLE")?.let { title ->
                title.takeUnless(String::isBlank)?.let { setTitle(it) }
            }
        }
        // Applies only when the app bar sits in a CoordinatorLayout: a behavior is created if none
        // is set, and the drag callback stops users dragging the app bar itself.
        sequenceOf(appBarLayout?.layoutParams)
                .filterIsInstance<CoordinatorLayout.LayoutParams>()
                .firstOrNull()
                ?.let {
                    val behavior = it.behavior as AppBarLayout.Behavior? ?: AppBarLayout.Behavior().also(it::setBehavior)
                    behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
                    })
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun onDetachedFromWindow() {
        try {
            // Unregistered before super so the adapter stops calling into this activity once the
            // window is gone.
            adapter.unregisterAdapterDataObserver(dataObserver)
        } catch (e: IllegalStateException) {
            // not registered observer
        }
        super.onDetachedFromWindow()
    }

    fun reloadItems() {
        // runOnUiThread runs at once on the UI thread and posts otherwise. notifyDataSetChanged
        // also fires dataObserver, which rechecks whether to expand the app bar.
        runOnUiThread {
            adapter.apply {
                reloadItems(loadItems())
                notifyDataSetChanged()
            }
        }
    }

    fun setAppBarBackground(@ColorInt color: Int) {
        appBarLayout?.setBackgroundColor(color)
        // Both scrims get the same color so the bar looks the same collapsed and expanded.
        collapsingToolbar?.apply {
            setStatusBarScrimColor(color)
            setContentScrimColor(color)
        }
    }

    /**
     * Titles go to the collapsing toolbar instead of the activity; super is not called, so the
     * title is dropped when collapsingToolbar is null.
     */
    override fun setTitle(title: CharSequence) {
        collapsingToolbar?.apply {
            this.title = title
            setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD)
            setExpandedTitleTypeface(Typeface.DEFAULT_BOLD)
            // Gravity changes only when a subclass supplies a non-null expandedTitleGravity.
            this@BaseSettingListActivity.expandedTitleGravity?.let { expandedTitleGravity = it }
        }
    }

    fun setToolbarCustomButton(@StringRes text: Int, @DrawableRes end: Int, onClick: (View) -> Unit) {
        toolbarCustomButton?.apply {
            setText(text)
            // The description formats the button's label through cd_button for screen readers.
            contentDescription = context.getString(R.string.cd_button, this.text)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, end, 0)
            setOnClickListener {
                onClick(it)
            }
            visible()
        }
    }
}
