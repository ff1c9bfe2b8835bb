/*
 * Shows a title row with a check mark whose state comes from the `checked` lambda on each bind.
 * The whole row runs `action` when clicked and gets a spoken description built from the state and
 * the title.
 */
package com.kakao.i.app.items

import android.view.View
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.KakaoiSdkListItemCheckboxBinding

internal open class CheckItem(
    val title: String,
    val checked: () -> Boolean,
    val action: (View) -> Unit,
) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.kakaoi_sdk_list_item_checkbox

    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = KakaoiSdkListItemCheckboxBinding.bind(viewHolder.itemView)
        binding.titleView.text = title
        // The state is read once per bind, so a change made afterwards appears only when the row
        // is bound again. `INVISIBLE` keeps the mark's space, so the title does not shift.
        val checked = checked()
        binding.checkView.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        binding.root.run {
            setOnClickListener(action)
            // Built as the state text, the title and the button label, each separated by a space.
            contentDescription = "${context.getString(if (checked) R.string.kakaoi_sdk_cd_checked else R.string.kakaoi_sdk_cd_not_checked)} $title ${context.getString(R.string.kakaoi_sdk_cd_button)}"
        }
    }
}
