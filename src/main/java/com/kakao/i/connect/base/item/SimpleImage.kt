/*
 * Describes an image row for a settings list. inject sets the drawable from a resource id. It then
 * optionally paints the row background and optionally overrides the image's width and height,
 * which are given in dp and converted with dp2px.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemSimpleImageBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px

class SimpleImage(
    private val imgResId: Int,
    private val backgroundColor: Int? = null,
    private val imageWidth: Int? = null,
    private val imageHeight: Int? = null
) : SettingsAdapter.ViewInjector<ListItemSimpleImageBinding> {
    override fun inject(binding: ListItemSimpleImageBinding) {
        binding.imageView.setImageResource(imgResId)
        // With no color given, the background from the layout is left untouched.
        if (null != backgroundColor) binding.root.setBackgroundColor(backgroundColor)
        binding.imageView.apply {
            // A null width or height keeps the layout's own value. A given one replaces that field
            // of the existing layoutParams directly.
            context?.let {
                if (null != imageWidth)
                    layoutParams.width = imageWidth.dp2px(it)
                if (null != imageHeight)
                    layoutParams.height = imageHeight.dp2px(it)
            }
        }
    }

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleImageBinding = ListItemSimpleImageBinding::inflate
}
