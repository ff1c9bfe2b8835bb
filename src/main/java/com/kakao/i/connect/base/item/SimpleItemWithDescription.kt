/*
 * Settings-list row with a title, an optional description line and a value shown in a configurable
 * color. Secondary constructors accept string resources for the title and, in one overload, the
 * description, resolving them through appContext. inject shows the description view only when its
 * text is non-empty, and shows the indicator only when an action exists. The row's accessibility
 * text joins title and value, and is wrapped as a button description when the row is clickable.
 * The class is open and action is protected, so subclasses can read the click handler.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.isVisible
import com.kakao.i.connect.ConnectApp.Companion.appContext
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleWithDescriptionBinding
import com.kakao.i.connect.device.config.SettingsAdapter

open class SimpleItemWithDescription(private val title: CharSequence,
                                     private val description: CharSequence,
                                     private val value: CharSequence = "",
                                     @ColorRes val valueColor: Int? = null,
                                     protected val action: ((View) -> Unit)? = null) :
        SettingsAdapter.ViewInjector<ListItemSimpleWithDescriptionBinding> {

    /**
     * description defaults to an empty string here, which makes inject hide the description view.
     */
    constructor(@StringRes titleRes: Int,
                description: CharSequence = "",
                value: CharSequence = "",
                @ColorRes valueColor: Int? = null,
                action: ((View) -> Unit)? = null) : this(appContext.getString(titleRes), description, value, valueColor, action)

    constructor(@StringRes titleRes: Int,
                @StringRes descriptionRes: Int,
                value: CharSequence = "",
                @ColorRes valueColor: Int? = null,
                action: ((View) -> Unit)? = null) : this(appContext.getString(titleRes), appContext.getString(descriptionRes), value, valueColor, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleWithDescriptionBinding = ListItemSimpleWithDescriptionBinding::inflate

    override fun inject(binding: ListItemSimpleWithDescriptionBinding) {
        binding.title.apply {
            text = this@SimpleItemWithDescription.title
        }
        binding.description.apply {
            // Empty text hides the view entirely instead of leaving a blank line in the row.
            if (description.isNotEmpty()) {
                text = this@SimpleItemWithDescription.description
                isVisible = true
            } else {
                isVisible = false
            }
        }
        binding.value.apply {
            text = this@SimpleItemWithDescription.value
            // valueColor is a color resource ID; null falls back to textColorSecondary, resolved
            // against the root's context.
            setTextColor(getColor(binding.root.context, valueColor ?: DEFAULT_VALUE_COLOR))
        }
        binding.indicator.isVisible = action != null
        binding.root.apply {
            setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
            // Title and value are joined with a space, e.g. title "Volume" and value "5" give
            // "Volume 5". The description is never part of it.
            contentDescription = if (this@SimpleItemWithDescription.action != null) {
                binding.root.context.getString(R.string.cd_button, "$title $value")
            } else {
                "$title $value"
            }
        }
    }

    companion object {
        /**
         * A resource ID, not a resolved color, so it passes through getColor like valueColor does.
         */
        @ColorRes
        private val DEFAULT_VALUE_COLOR = R.color.textColorSecondary
    }
}
