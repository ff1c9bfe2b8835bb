/*
 * Binds a labelled switch row. Its checked and enabled states are read from lambdas on every bind,
 * so a redrawn row reflects their current values, and user toggles go to an optional callback.
 */
package com.kakao.i.app.items

import android.widget.CompoundButton
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.KakaoiSdkListItemSwitchBinding

class SwitchItem(
    private val title: String,
    private val checked: () -> Boolean = { false },
    private val enabled: () -> Boolean = { true },
    private val action: ((button: CompoundButton, isChecked: Boolean) -> Unit)? = null
) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(KakaoiSdkListItemSwitchBinding.bind(viewHolder.itemView).switchCompat) {
            text = this@SwitchItem.title
            // The listener is removed before isChecked is set, so restoring state does not invoke
            // action. It is then reinstalled, and action receives the button's checked state at
            // the time of the toggle.
            setOnCheckedChangeListener(null)
            isChecked = this@SwitchItem.checked()
            isEnabled = this@SwitchItem.enabled()
            setOnCheckedChangeListener { button, s -> action?.invoke(button, button.isChecked) }
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_switch
    }
}
