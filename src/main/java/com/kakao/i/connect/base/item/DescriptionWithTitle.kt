/*
 * Binds a row showing a title string and a description string. Both are given as resource IDs and
 * resolved through the bound view's context in inject(). Top and bottom padding are set separately
 * in dp, and a background colour is applied.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.kakao.i.connect.databinding.ListItemDescriptionWithTitleBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px
import kotlin.math.roundToInt

class DescriptionWithTitle(
    @StringRes private val titleResId: Int,
    @StringRes private val descriptionResId: Int,
    private val topPaddingInDp: Float = 24f,
    private val bottomPaddingInDp: Float = 24f,
    @ColorRes private val backgroundColorResId: Int = android.R.color.transparent,
) : SettingsAdapter.ViewInjector<ListItemDescriptionWithTitleBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDescriptionWithTitleBinding = ListItemDescriptionWithTitleBinding::inflate

    override fun inject(binding: ListItemDescriptionWithTitleBinding) {
        // Top and bottom are converted and rounded separately, so 24f and 8f give different pixel
        // paddings. Horizontal padding comes unchanged from the layout.
        val topPadding = topPaddingInDp.dp2px(binding.root.context).roundToInt()
        val bottomPadding = bottomPaddingInDp.dp2px(binding.root.context).roundToInt()
        binding.root.setPadding(
            binding.root.paddingLeft,
            topPadding,
            binding.root.paddingRight,
            bottomPadding,
        )
        binding.root.setBackgroundColor(ContextCompat.getColor(binding.root.context, backgroundColorResId))
        // Strings are looked up at bind time, unlike the Description constructor, which resolves
        // at build time.
        binding.title.text = binding.root.context.getString(titleResId)
        binding.description.text = binding.root.context.getString(descriptionResId)
    }
}
