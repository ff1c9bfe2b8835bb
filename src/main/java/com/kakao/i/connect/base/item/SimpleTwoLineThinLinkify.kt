/*
 * Works like SimpleTwoLineThin, but after setting the message it scans that text with
 * LinkifyCompat for the link kinds chosen in linkifyMask.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.util.LinkifyCompat
import com.kakao.i.connect.databinding.ListItem2LineThinBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SimpleTwoLineThinLinkify(
    private val title: String,
    private val message: String,
    private val linkifyMask: Int = 0
) : SettingsAdapter.ViewInjector<ListItem2LineThinBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItem2LineThinBinding =
        ListItem2LineThinBinding::inflate

    override fun inject(binding: ListItem2LineThinBinding) {
        binding.title.text = title
        binding.message.text = message
        // This call must come after the text is set, because linking works on the message already
        // in the view.
        LinkifyCompat.addLinks(binding.message, linkifyMask)
    }
}
