/*
 * Binds a single text row whose text, colour, vertical padding, background and alignment come from
 * the constructor. When linkifyMask is non-zero, matching text in the row is turned into links
 * through LinkifyCompat.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.util.LinkifyCompat
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemDescriptionBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px
import kotlin.math.roundToInt

class Description(
    private val title: String,
    @ColorRes private val color: Int = R.color.textColorSecondary,
    private val topBottomPadding: Float = 12f,
    private val linkifyMask: Int = 0,
    @ColorRes private val backgroundColor: Int = android.R.color.transparent,
    private val center: Boolean = false
) : SettingsAdapter.ViewInjector<ListItemDescriptionBinding> {

    /**
     * Resolves the string resource through ConnectApp.appContext when the item is built. The
     * background stays transparent and the text is not centred.
     */
    constructor(
        @StringRes title: Int,
        @ColorRes color: Int = R.color.textColorSecondary,
        topBottomPadding: Float = 12f,
        linkifyMask: Int = 0,
    ) : this(title = ConnectApp.appContext.getString(title), color, topBottomPadding, linkifyMask)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDescriptionBinding = ListItemDescriptionBinding::inflate

    override fun inject(binding: ListItemDescriptionBinding) {
        // The same dp2px result, rounded to whole pixels, is used for top and bottom, so 12f gives
        // equal padding on both sides. Left and right keep the layout's values.
        val topBottomPadding = topBottomPadding.dp2px(binding.root.context).roundToInt()
        binding.root.setPadding(
            binding.root.paddingLeft,
            topBottomPadding,
            binding.root.paddingRight,
            topBottomPadding
        )
        binding.root.setBackgroundColor(ContextCompat.getColor(binding.root.context, backgroundColor))
        binding.title.run {
            text = title
            setTextColor(ContextCompat.getColor(context, color))
            if (center) textAlignment = View.TEXT_ALIGNMENT_CENTER
            // A mask of 0, the default, skips linkifying and leaves plain text.
            if (linkifyMask != 0) {
                LinkifyCompat.addLinks(this, linkifyMask)
            }
        }
    }
}
