/*
 * An account-link row that checks whether the result marks the user as a talk user before acting
 * on any interaction. It gives the base class a listener that forwards switch taps to talkListener
 * only for talk users and calls showError for everyone else. Its own inject first runs the base
 * switch binding. It then wires the arrow and the attention panel so they follow the same split
 * between clickDescription and showError.
 */
package com.kakao.i.app.items

import android.widget.CompoundButton
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.KakaoiSdkListItemAccountTalkBinding

class AccountLinkItemKakaoTalk(
    private val accountLink: AccountLink,
    private val talkListener: IAccountLinkTalkListener? = null
) : AccountLinkItem(accountLink, object : IAccountLinkListener {
    override fun checked(view: CompoundButton, accountLink: AccountLink, isChecked: Boolean) {
        // A missing result or a null isTalkUser is treated the same as false, so the error path is
        // taken.
        if (accountLink.result?.isTalkUser == true) {
            talkListener?.checked(view, accountLink, isChecked)
        } else {
            talkListener?.showError()
        }
    }
}) {

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_account_talk
    }

    override fun inject(viewHolder: KKAdapter.VH) {
        // The base binding runs first, so the switch is set up before the talk-specific views are
        // bound.
        super.inject(viewHolder)
        val binding = KakaoiSdkListItemAccountTalkBinding.bind(viewHolder.itemView)
        // The click listeners are bound again on every inject, so a change to isTalkUser shows up
        // after the next rebind.
        if (accountLink.result?.isTalkUser == true) {
            binding.arrow.setOnClickListener { talkListener?.clickDescription() }
            binding.panelTalkAttention.setOnClickListener { talkListener?.clickDescription() }
        } else {
            binding.arrow.setOnClickListener { talkListener?.showError() }
            binding.panelTalkAttention.setOnClickListener { talkListener?.showError() }
        }
    }
}
