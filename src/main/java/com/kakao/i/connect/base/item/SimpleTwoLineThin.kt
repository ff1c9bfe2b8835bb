/*
 * Fills a two-line row with a fixed title and message, setting both text views on each bind and
 * adding no click handling.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItem2LineThinBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SimpleTwoLineThin(
    private val title: String,
    private val message: String
) : SettingsAdapter.ViewInjector<ListItem2LineThinBinding> {

    /**
     * This layout is also used by SimpleTwoLineThinLinkify.
     */
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItem2LineThinBinding =
        ListItem2LineThinBinding::inflate

    override fun inject(binding: ListItem2LineThinBinding) {
        binding.title.text = title
        binding.message.text = message
    }
}
