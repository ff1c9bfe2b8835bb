/*
 * Row for a sent message. It keeps the message string and writes it into the binding's message
 * text view on `inject`, using the generated binding's `inflate` function as its inflator.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemMessageSentBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SentMessage(
    private val message: String
) : SettingsAdapter.ViewInjector<ListItemMessageSentBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemMessageSentBinding =
        ListItemMessageSentBinding::inflate

    override fun inject(binding: ListItemMessageSentBinding) {
        binding.message.text = message
    }
}
