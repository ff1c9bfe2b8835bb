/*
 * Binds one received message's text into its list row; inject sets only the message view and keeps
 * no other state.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemMessageReceivedBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class ReceivedMessage(
    private val message: String
) : SettingsAdapter.ViewInjector<ListItemMessageReceivedBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemMessageReceivedBinding = ListItemMessageReceivedBinding::inflate

    override fun inject(binding: ListItemMessageReceivedBinding) = with(binding) {
        this.message.setText(this@ReceivedMessage.message)
    }
}
