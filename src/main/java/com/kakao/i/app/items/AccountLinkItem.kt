/*
 * Binds one account-link switch row and passes user taps to an optional listener. The switch
 * always shows what AccountLink.isActivated reports. A tap does not change the state by itself:
 * the listener decides what happens, and the row shows any change only after it is bound again.
 */
package com.kakao.i.app.items

import androidx.appcompat.widget.SwitchCompat
import com.kakao.i.R
import com.kakao.i.app.KKAdapter

/**
 * This class is open so that subclasses can swap the layout and the listener, while still using
 * this switch binding.
 */
open class AccountLinkItem(
    private val accountLink: AccountLink,
    private var accountLinkListener: IAccountLinkListener? = null
) : KKAdapter.ViewInjector {

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_account
    }

    override fun inject(viewHolder: KKAdapter.VH) {
        val switchAccount = viewHolder.itemView.findViewById<SwitchCompat>(R.id.switchAccount)
        switchAccount.text = accountLink.provider.displayName
        switchAccount.setOnCheckedChangeListener(null)
        switchAccount.isChecked = accountLink.isActivated()
        // The listener from an earlier bind is cleared before isChecked is assigned above. The
        // isPressed check keeps programmatic changes from firing the callback.
        switchAccount.setOnCheckedChangeListener { buttonView, isChecked ->
            buttonView.isChecked = accountLink.isActivated()
            if (buttonView.isPressed) {
                accountLinkListener?.checked(buttonView, accountLink, isChecked)
            }
        }
    }

    fun setAccountLinkListener(listener: IAccountLinkListener) {
        accountLinkListener = listener
    }
}
