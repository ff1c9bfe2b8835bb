/*
 * Describes one menu row (title, value text, optional badge, optional click action) and writes it
 * into a ListItemDrawerMenuBinding through the SettingsAdapter.ViewInjector contract: inflator
 * supplies the binding factory and inject fills a binding. The secondary constructors resolve
 * string resources through ConnectApp.appContext at construction time, so the texts are fixed
 * strings by the time inject runs.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemDrawerMenuBinding
import com.kakao.i.connect.device.config.SettingsAdapter

open class DrawerMenuItem(
        private val title: CharSequence,
        private val value: CharSequence = "",
        val badge: Boolean? = false,
        protected val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemDrawerMenuBinding> {

    /**
     * The action is required here, so rows built this way always show the image and are clickable.
     */
    constructor(title: CharSequence, @StringRes valueRes: Int, badge: Boolean? = false, action: (View) -> Unit) : this(
            title,
            ConnectApp.appContext.getString(valueRes),
            badge,
            action)

    /**
     * The badge defaults to null here rather than false, and inject hides the badge in both cases.
     */
    constructor(@StringRes titleRes: Int, value: CharSequence = "", badge: Boolean? = null, action: ((View) -> Unit)? = null) : this(
            ConnectApp.appContext.getString(titleRes),
            value,
            badge,
            action)

    /**
     * The badge is fixed to null, so rows built this way never show a badge.
     */
    constructor(@StringRes titleRes: Int, @StringRes valueRes: Int, action: ((View) -> Unit)? = null) : this(
            ConnectApp.appContext.getString(titleRes),
            ConnectApp.appContext.getString(valueRes),
            null,
            action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDrawerMenuBinding = ListItemDrawerMenuBinding::inflate

    override fun inject(binding: ListItemDrawerMenuBinding) {
        binding.title.text = title
        binding.message.text = value
        binding.badge.isVisible = badge == true
        binding.image.isVisible = action != null
        // With an empty value the description ends in a trailing space, for example "Title ".
        binding.root.contentDescription = binding.root.context.getString(R.string.cd_button, "$title $value")
        // A null action passes a null listener, which clears any listener left on a reused view.
        binding.root.setOnClickListener(action?.let { View.OnClickListener(it) })
    }
}
