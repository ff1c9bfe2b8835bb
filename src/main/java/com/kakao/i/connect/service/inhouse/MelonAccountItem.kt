/*
 * Binds one linked-account row: the title shows the account id with a leading icon picked by
 * isKakao, and the logout view gets the optional action. inflator hands over the binding's inflate
 * reference, and inject fills a binding of that type.
 */
package com.kakao.i.connect.service.inhouse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemAccountBinding
import com.kakao.i.connect.device.config.SettingsAdapter

internal class MelonAccountItem(
    val id: String,
    val isKakao: Boolean,
    val action: ((View) -> Unit)?
) : SettingsAdapter.ViewInjector<ListItemAccountBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemAccountBinding =
        ListItemAccountBinding::inflate

    override fun inject(binding: ListItemAccountBinding) {
        with(binding.title) {
            text = this@MelonAccountItem.id
            // Only the start slot gets an icon; the zeros leave the top, end and bottom slots
            // empty.
            setCompoundDrawablesWithIntrinsicBounds(
                if (isKakao) R.drawable.img_kakaotalk else R.drawable.img_melon, 0, 0, 0
            )
        }
        with(binding.logout) {
            setOnClickListener(action?.let { View.OnClickListener { view -> action.invoke(view) } })
        }
    }
}
