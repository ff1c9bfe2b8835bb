/*
 * Shows one description line in ListItemDescriptionBinding, in the secondary text color and with
 * equal top and bottom padding taken from textPadding. The resource constructor resolves the
 * string once through ConnectApp.appContext, so the text is fixed when the item is built rather
 * than on each inject.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemDescriptionBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px
import kotlin.math.roundToInt

/**
 * Secondary text under a list; textPadding is the top and bottom padding in dp.
 */
class FooterItem(
    private val description: String,
    private val textPadding: Float = 12f
) : SettingsAdapter.ViewInjector<ListItemDescriptionBinding> {

    constructor(@StringRes descriptionId: Int, textPadding: Float = 12f) :
        this(ConnectApp.appContext.getString(descriptionId), textPadding)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDescriptionBinding = ListItemDescriptionBinding::inflate

    override fun inject(binding: ListItemDescriptionBinding) {
        // roundToInt rounds to the nearest whole pixel and rounds halves upward, so a dp2px result
        // of 31.5 gives 32.
        val padding = textPadding.dp2px(binding.root.context).roundToInt()
        // Left and right padding keep the layout's values; only the top and bottom padding are
        // replaced.
        binding.root.setPadding(binding.root.paddingLeft, padding, binding.root.paddingRight, padding)
        binding.title.text = description
        binding.title.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorSecondary))
    }
}
