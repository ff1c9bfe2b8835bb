/*
 * Binds a horizontal divider row whose line can be indented from the left by a margin given in dp.
 */
package com.kakao.i.app.items

import android.view.ViewGroup
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.app.dp2px
import com.kakao.i.databinding.KakaoiSdkListItemDividerBinding

class Divider(val margin: Int = 0) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(KakaoiSdkListItemDividerBinding.bind(viewHolder.itemView)) {
            // The margin is converted from dp to pixels and set only as the left margin, and only
            // when the params support margins. The default of 0 gives a full-width line.
            line.layoutParams = (line.layoutParams as ViewGroup.LayoutParams).apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    setMargins(margin.dp2px(viewHolder.itemView.context), 0, 0, 0)
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_divider
    }
}
