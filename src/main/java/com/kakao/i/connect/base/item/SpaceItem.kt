/*
 * Sizes an empty ListItemMarginBinding row to the dp2px value of height and paints it with an
 * optional color resource.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.kakao.i.connect.databinding.ListItemMarginBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px

/**
 * Empty row of height dp; a color of 0 leaves it transparent.
 */
class SpaceItem(
    private val height: Int,
    @ColorRes private val color: Int = 0
) : SettingsAdapter.ViewInjector<ListItemMarginBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemMarginBinding = ListItemMarginBinding::inflate

    override fun inject(binding: ListItemMarginBinding) {
        val view = binding.root
        val lp = view.layoutParams
        lp.height = height.dp2px(view.context)
        // Assigning the params back makes the view lay out again with the new height; changing lp
        // alone would not.
        view.layoutParams = lp
        // Setting the background to null when the color is 0 clears a color that an earlier inject
        // left on this view.
        if (color != 0) view.setBackgroundResource(color) else view.background = null
    }
}
