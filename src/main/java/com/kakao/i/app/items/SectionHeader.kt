/*
 * Binds a heading row that shows a fixed title string. The class is open, so subclasses can
 * override how it binds or which layout it uses.
 */
package com.kakao.i.app.items

import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.KakaoiSdkListItemHeaderBinding

open class SectionHeader(private val title: String) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(KakaoiSdkListItemHeaderBinding.bind(viewHolder.itemView)) {
            titleView.text = title
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_header
    }
}
