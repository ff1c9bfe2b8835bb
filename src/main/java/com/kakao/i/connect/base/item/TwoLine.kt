package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.databinding.ListItem2LineBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Title over contents. The trailing image marks a clickable row and shows only with onClick.
 */
class TwoLine(
    private val title: String,
    private val contents: String,
    private val onClick: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItem2LineBinding> {

    constructor(@StringRes titleRes: Int, contents: String, onClick: ((View) -> Unit)? = null) :
        this(ConnectApp.appContext.getString(titleRes), contents, onClick)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItem2LineBinding =
        ListItem2LineBinding::inflate

    override fun inject(binding: ListItem2LineBinding) {
        binding.title.text = title
        binding.message.text = contents
        binding.image.visibility = if (onClick != null) View.VISIBLE else View.GONE
        // Passing null clears a listener left from an earlier bind.
        binding.root.setOnClickListener(onClick?.let { action -> View.OnClickListener { action(it) } })
    }
}
