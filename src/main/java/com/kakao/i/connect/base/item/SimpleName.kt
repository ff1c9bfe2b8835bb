/*
 * Settings-list row with a single title, optional title color and a chevron shown only when a
 * click action exists. The string-resource constructor resolves the title through appContext.
 * inject sets color, visibility, accessibility text and the click listener.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.isVisible
import com.kakao.i.connect.ConnectApp.Companion.appContext
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleNameBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SimpleName(private val title: CharSequence,
                 @ColorInt private val titleColor: Int? = null,
                 private val action: ((View) -> Unit)? = null) :
        SettingsAdapter.ViewInjector<ListItemSimpleNameBinding> {

    constructor(@StringRes titleRes: Int,
                @ColorInt titleColor: Int? = null,
                action: ((View) -> Unit)? = null) : this(
            title = appContext.getString(titleRes),
            titleColor = titleColor,
            action = action
    )

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleNameBinding = ListItemSimpleNameBinding::inflate

    override fun inject(binding: ListItemSimpleNameBinding) {
        binding.title.apply {
            text = this@SimpleName.title
            // Null falls back to textColorPrimary, resolved from its resource against the title
            // view's context.
            setTextColor(titleColor ?: getColor(context, R.color.textColorPrimary))
        }
        binding.image.isVisible = action != null
        // The cd_button wording is used even when the row has no action; the template converts the
        // CharSequence title to a String.
        binding.root.contentDescription = binding.root.context.getString(R.string.cd_button, "$title")
        binding.root.setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
    }

}
