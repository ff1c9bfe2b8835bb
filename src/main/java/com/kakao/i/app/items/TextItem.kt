/*
 * Binds a plain text row that shows the given string in the title view of its layout. layoutId
 * names the layout this row's view must be inflated from, because inject binds against that
 * layout's views.
 */
package com.kakao.i.app.items

import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.KakaoiSdkListItemBasicTextBinding

class TextItem(private val title: String) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(KakaoiSdkListItemBasicTextBinding.bind(viewHolder.itemView)) {
            title.text = this@TextItem.title
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_basic_text
    }
}
