package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * List adapter for settings rows. Each row is a [ViewInjector] that names the inflate function of
 * its binding and binds itself onto the inflated binding. Rows of the same class share a view type.
 */
class SettingsAdapter private constructor(items: List<ViewInjector<*>>) : RecyclerView.Adapter<SettingsAdapter.VH>() {

    interface ViewInjector<T : ViewBinding> {
        fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> T

        fun inject(binding: T)
    }

    class VH(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = ArrayList<ViewInjector<*>>(items)

    // The view type is the index of the row's class here; its inflator is kept for onCreateViewHolder.
    private val viewTypes = ArrayList<Class<*>>()
    private val inflators = ArrayList<(LayoutInflater, ViewGroup?, Boolean) -> ViewBinding>()

    // Off: rows are bound without the ripple foreground that injectTo gives clickable rows.
    private var rippleEffectEnabled = true

    fun setRippleEffectEnabled(enabled: Boolean) {
        rippleEffectEnabled = enabled
    }

    /**
     * Replaces the rows. The caller notifies the change.
     */
    fun reloadItems(items: List<ViewInjector<*>>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val viewType = viewTypes.indexOf(item.javaClass)
        if (viewType >= 0) return viewType
        viewTypes.add(item.javaClass)
        inflators.add(item.inflator())
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(inflators[viewType](LayoutInflater.from(parent.context), parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position] as ViewInjector<ViewBinding>
        if (rippleEffectEnabled) item.injectTo(holder.binding) else item.inject(holder.binding)
    }

    companion object {
        @JvmStatic
        fun newInstance(items: List<ViewInjector<*>> = emptyList()): SettingsAdapter = SettingsAdapter(items)
    }
}

fun List<SettingsAdapter.ViewInjector<*>>.toSettingsItems(): List<SettingsAdapter.ViewInjector<*>> = toList()

fun List<SettingsAdapter.ViewInjector<*>>.toItems(): List<SettingsAdapter.ViewInjector<*>> = toList()

fun toViewInjectors(items: List<SettingsAdapter.ViewInjector<*>>): List<SettingsAdapter.ViewInjector<*>> = items.toList()
