/*
 * Settings-list row with a text title, an optional badge drawable and a chevron that appears only
 * when the row has a click action. The primary constructor takes literal text, and the secondary
 * constructors resolve string resources through appContext first. inflator hands over the
 * generated binding's inflate function, and inject then fills that binding from the stored fields.
 * Each inject call sets every view property afresh, including a null click listener and an empty
 * badge.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.isVisible
import com.kakao.i.connect.ConnectApp.Companion.appContext
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleBadgeBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * color is a color resource ID, resolved against the title view's context in inject, not a color
 * value.
 */
class SimpleItemWithCustomBadge(private val text: String,
                                @ColorRes private val color: Int = R.color.textColorPrimary,
                                @DrawableRes private val badge: Int? = null,
                                private val contentDescription: String? = null,
                                private val action: ((View) -> Unit)? = null) :
        SettingsAdapter.ViewInjector<ListItemSimpleBadgeBinding> {

    /**
     * This overload never passes contentDescription, so it stays null and inject falls back to the
     * cd_button wording.
     */
    constructor(@StringRes textRes: Int,
                @ColorRes color: Int = R.color.textColorPrimary,
                @DrawableRes badge: Int? = null,
                action: ((View) -> Unit)? = null) : this(text = appContext.getString(textRes), color = color, badge = badge, action = action)

    constructor(@StringRes textRes: Int,
                @ColorRes color: Int = R.color.textColorPrimary,
                @DrawableRes badge: Int? = null,
                @StringRes contentDescriptionRes: Int? = null,
                action: ((View) -> Unit)? = null) : this(text = appContext.getString(textRes), color = color, badge = badge, action = action, contentDescription = contentDescriptionRes?.let { appContext.getString(it) })

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleBadgeBinding = ListItemSimpleBadgeBinding::inflate

    override fun inject(binding: ListItemSimpleBadgeBinding) {
        binding.title.apply {
            text = this@SimpleItemWithCustomBadge.text
            setTextColor(getColor(context, color))
        }
        // A null badge becomes resource 0, which leaves the ImageView with no drawable rather than
        // keeping an earlier image.
        binding.badge.setImageResource(badge ?: 0)
        // The image view only signals clickability, so it is shown exactly when an action exists.
        binding.image.isVisible = action != null

        binding.root.apply {
            // An explicit description wins; otherwise cd_button is formatted with the text.
            this.contentDescription = this@SimpleItemWithCustomBadge.contentDescription ?: binding.root.context.getString(R.string.cd_button, text)
            // With no action this passes null, clearing any listener a previous inject had set on
            // the same root.
            setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
        }
    }

}
