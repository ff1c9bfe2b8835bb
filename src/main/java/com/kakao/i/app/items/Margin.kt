/*
 * Binds a blank spacer row whose height is given in dp and whose background can be a color
 * resource.
 */
package com.kakao.i.app.items

import android.view.ViewGroup
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.app.dp2px

class Margin(
    private val height: Int,
    private val colorRes: Int = 0
) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(viewHolder.itemView) {
            layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                // Height is converted from dp to pixels on every bind, so Margin(8) is 8 dp tall
                // on any screen density.
                this.height = this@Margin.height.dp2px(context)
            }
            // A colorRes of 0 means no color. The background is cleared so that a recycled view
            // does not keep a color from an earlier bind.
            if (colorRes != 0) {
                setBackgroundResource(colorRes)
            } else {
                background = null
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_margin
    }
}
