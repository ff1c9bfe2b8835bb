/*
 * Binds a single button row into ListItemButtonBinding. The text, text colour, background drawable
 * and click action are all held in the item and applied to the title view in inject(). The
 * defaults give primary-coloured text on the white button background.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemButtonBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.getString

/**
 * [text] item 에 들어갈 String text
 * [textColorRes] text color
 * [backgroundRes] background drawable
 * [action] click action
 */
class ButtonItem(
    private val text: String,
    @ColorRes private val textColorRes: Int = R.color.textColorPrimary,
    @DrawableRes private val backgroundRes: Int = R.drawable.white_button_background,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemButtonBinding> {
    /**
     * Resolves textRes to a string once, when the item is built, through the getString extension,
     * not when it is bound.
     */
    constructor(
        @StringRes textRes: Int,
        @ColorRes textColorRes: Int = R.color.textColorPrimary,
        @DrawableRes backgroundRes: Int = R.drawable.white_button_background,
        action: ((View) -> Unit)? = null
    ) : this(getString(textRes), textColorRes, backgroundRes, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemButtonBinding = ListItemButtonBinding::inflate

    override fun inject(binding: ListItemButtonBinding) {
        with(binding.title) {
            setTextColor(ContextCompat.getColor(context, textColorRes))
            setBackgroundResource(backgroundRes)
            text = this@ButtonItem.text
            // A null action installs a null listener, clearing any listener the view held before.
            setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
        }
    }
}
