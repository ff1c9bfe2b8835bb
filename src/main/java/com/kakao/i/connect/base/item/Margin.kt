/*
 * Produces a spacer row whose height comes from height via dp2px, with an optional background
 * colour.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.kakao.i.connect.databinding.ListItemMarginBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px

class Margin(
    private val height: Int,
    @ColorRes private val colorRes: Int = 0,
) : SettingsAdapter.ViewInjector<ListItemMarginBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemMarginBinding = ListItemMarginBinding::inflate

    override fun inject(binding: ListItemMarginBinding) {
        binding.root.let { view ->
            val lp = view.layoutParams
            lp.height = height.dp2px(binding.root.context)
            // Reassigning layoutParams makes the view apply the new height.
            view.layoutParams = lp
            // A colorRes of 0 means no colour. The background is cleared in that case so a reused
            // view drops an earlier colour.
            if (colorRes != 0) binding.root.setBackgroundResource(colorRes)
            else binding.root.background = null
        }
    }
}
