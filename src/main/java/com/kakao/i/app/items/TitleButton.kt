/*
 * Fills a recycled list row with a title and a button that runs the optional action.
 */
package com.kakao.i.app.items

import android.view.View

import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.KakaoiSdkListItemTitleButtonBinding

class TitleButton(
    private val title: String,
    private val buttonText: String? = null,
    private val action: ((View) -> Unit)? = null
) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.kakaoi_sdk_list_item_title_button

    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = KakaoiSdkListItemTitleButtonBinding.bind(viewHolder.itemView)
        binding.titleView.text = title
        binding.button.text = buttonText
        // A null action passes null, so a listener left from the row's earlier item is cleared; a
        // null buttonText shows empty text.
        binding.button.setOnClickListener(action?.let { a ->
            View.OnClickListener {
                a.invoke(it)
            }
        })
    }
}
