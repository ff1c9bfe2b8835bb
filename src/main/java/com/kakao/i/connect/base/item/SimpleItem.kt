/*
 * Describes a title-and-value row for a settings list. Each secondary constructor turns string
 * resource ids into text through the application context at construction time and hands plain text
 * to the primary constructor. inject sets both texts and their colors. It shows the trailing image
 * and attaches a click listener only when an action exists, and it builds an accessibility
 * description from the title and value.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * titleColor and valueColor are color resource ids, not ARGB values, because inject passes them to
 * ContextCompat.getColor. Null selects the companion defaults.
 */
class SimpleItem(
    private val title: CharSequence,
    private val value: CharSequence = "",
    val titleColor: Int? = null,
    val valueColor: Int? = null,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemSimpleBinding> {

    constructor(
        @StringRes titleRes: Int,
        value: CharSequence = "",
        titleColor: Int? = null,
        valueColor: Int? = null,
        action: ((View) -> Unit)? = null
    ) : this(ConnectApp.appContext.getString(titleRes), value, titleColor, valueColor, action)

    /**
     * Unlike the other constructors, action has no default here, so a text title combined with a
     * value resource must come with an action.
     */
    constructor(
        title: CharSequence,
        @StringRes valueRes: Int,
        titleColor: Int? = null,
        valueColor: Int? = null,
        action: ((View) -> Unit)
    ) : this(title, ConnectApp.appContext.getString(valueRes), titleColor, valueColor, action)

    constructor(
        @StringRes titleRes: Int,
        @StringRes valueRes: Int,
        titleColor: Int? = null,
        valueColor: Int? = null,
        action: ((View) -> Unit)? = null
    ) : this(
        ConnectApp.appContext.getString(titleRes),
        ConnectApp.appContext.getString(valueRes),
        titleColor,
        valueColor,
        action
    )

    override fun inject(binding: ListItemSimpleBinding) {
        binding.title.text = title
        binding.title.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                (titleColor ?: DEFAULT_TITLE_COLOR)
            )
        )
        binding.message.text = value
        binding.message.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                (valueColor ?: DEFAULT_VALUE_COLOR)
            )
        )
        binding.image.visibility = if (action != null) VISIBLE else GONE
        // When there is no action, null is passed, which removes any listener a reused row view
        // still held.
        binding.root.setOnClickListener(
            action?.let { onClick ->
                View.OnClickListener { view -> onClick(view) }
            }
        )
        // The title and value are joined by a space, for example "Volume" and "5" give "Volume 5",
        // and an empty value leaves a trailing space. Only clickable rows wrap this text in the
        // cd_button format.
        binding.root.contentDescription =
            if (action != null) {
                binding.root.context.getString(R.string.cd_button, "$title $value")
            } else {
                "$title $value"
            }
    }

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleBinding = ListItemSimpleBinding::inflate

    /**
     * Defaults are resource ids, resolved on each inject against the row's own context.
     */
    companion object {
        @ColorRes
        private val DEFAULT_TITLE_COLOR = R.color.text_black
        @ColorRes
        private val DEFAULT_VALUE_COLOR = R.color.textColorSecondary
    }

}
