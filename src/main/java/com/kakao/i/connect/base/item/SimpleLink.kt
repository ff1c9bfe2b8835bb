/*
 * Settings-list link row: a single colored title that carries its own click handler and optional
 * vertical padding. The string-resource constructor resolves the title through appContext. inject
 * sets text, color, accessibility text and padding on the title view, then attaches the action to
 * that view.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat.getColor
import com.kakao.i.connect.ConnectApp.Companion.appContext
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemLinkBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px

/**
 * title and action are public, unlike most other fields, so code holding the item can read them.
 */
class SimpleLink(val title: String,
                 @ColorRes private val color: Int = R.color.textColorLink,
                 private val verticalPaddingDp: Int = 0,
                 val action: ((View) -> Unit)? = null) :
        SettingsAdapter.ViewInjector<ListItemLinkBinding> {

    constructor(@StringRes titleRes: Int,
                @ColorRes color: Int = R.color.textColorLink,
                verticalPaddingDp: Int = 0,
                action: ((View) -> Unit)? = null)
            : this(title = appContext.getString(titleRes), color = color, verticalPaddingDp = verticalPaddingDp, action = action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemLinkBinding = ListItemLinkBinding::inflate

    override fun inject(binding: ListItemLinkBinding) {
        binding.title.apply {
            text = this@SimpleLink.title
            setTextColor(getColor(context, color))
            // The button wording is applied whether or not an action is present.
            contentDescription = binding.root.context.getString(R.string.cd_button, this@SimpleLink.title)
            // The dp value is converted through dp2px with the view's context. Left and right
            // padding are kept, while top and bottom are both replaced, so the default 0 removes
            // any vertical padding from the layout.
            verticalPaddingDp.dp2px(context).let { verticalPadding ->
                setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
            }
            // The listener goes on the title view, not the root, so only the title area responds
            // to taps.
            setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
        }
    }
}
