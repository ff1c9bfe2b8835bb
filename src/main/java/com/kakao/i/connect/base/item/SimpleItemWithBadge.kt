/*
 * Describes a title-and-value row with an optional badge marker and an optional action, using a
 * badge layout. The resource-id constructor resolves the title through the application context and
 * delegates to the primary constructor. inject fills the texts, toggles the badge and trailing
 * image, sets an accessibility description and attaches or clears the click listener.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleBadge2Binding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * badge is nullable and only true shows it. The primary constructor defaults it to false and the
 * resource-id constructor defaults it to null, and both hide the badge.
 */
open class SimpleItemWithBadge(
    private val title: CharSequence,
    private val value: CharSequence = "",
    private val badge: Boolean? = false,
    protected val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemSimpleBadge2Binding> {

    /**
     * The title text is resolved once, when the item is built, so later locale changes do not
     * reach an existing item.
     */
    constructor(
        @StringRes titleRes: Int,
        value: CharSequence = "",
        badge: Boolean? = null,
        action: ((View) -> Unit)? = null
    ) : this(ConnectApp.appContext.getString(titleRes), value, badge, action)

    override fun inject(binding: ListItemSimpleBadge2Binding) {
        binding.run {
            title.text = this@SimpleItemWithBadge.title
            message.text = this@SimpleItemWithBadge.value
            badge.visibility = if (this@SimpleItemWithBadge.badge == true) VISIBLE else GONE
            image.visibility = if (action != null) VISIBLE else GONE
            // Unlike SimpleItem, the description is always wrapped in the cd_button format, even
            // when the row has no action.
            root.contentDescription = binding.root.context.getString(
                R.string.cd_button,
                "${this@SimpleItemWithBadge.title} ${this@SimpleItemWithBadge.value}"
            )
            // Passing null when action is absent removes a listener left on a recycled row.
            root.setOnClickListener(
                action?.let { onClick ->
                    View.OnClickListener { view -> onClick(view) }
                }
            )
        }
    }

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleBadge2Binding = ListItemSimpleBadge2Binding::inflate
}
