/*
 * Binds a two-line placeholder row from title and message string resources, drawing both lines in
 * the inactive colour and hiding the image so only the text shows.
 */
package com.kakao.i.connect.service.inhouse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItem2LineBinding
import com.kakao.i.connect.device.config.SettingsAdapter

internal class MelonProductNA(val titleRes: Int, val messageRes: Int) : SettingsAdapter.ViewInjector<ListItem2LineBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItem2LineBinding =
        ListItem2LineBinding::inflate

    override fun inject(binding: ListItem2LineBinding) {
        binding.title.text = binding.root.context.getString(titleRes)
        binding.message.text = binding.root.context.getString(messageRes)
        for (it in arrayOf(binding.title, binding.message)) {
            it.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorInactive))
        }
        // GONE rather than INVISIBLE, so the image takes no space in the row.
        binding.image.visibility = View.GONE
    }
}
