/*
 * Binds a titled row with an icon into a ListItemLinkWithIconBinding and attaches an optional
 * click action and a spoken description.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemLinkWithIconBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class IconLinkItem(
    @StringRes val titleRes: Int,
    @DrawableRes private val iconResId: Int,
    val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemLinkWithIconBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemLinkWithIconBinding = ListItemLinkWithIconBinding::inflate

    override fun inject(binding: ListItemLinkWithIconBinding) {
        // The title is resolved from the view's context at bind time, not at construction.
        val title = binding.root.context.getString(titleRes)
        binding.title.text = title
        binding.icon.setImageResource(iconResId)
        // The accessibility description formats the title into the cd_button string.
        binding.root.contentDescription = binding.root.context.getString(R.string.cd_button, title)
        // A null action clears any listener left on a reused row.
        binding.root.setOnClickListener(action?.let { View.OnClickListener(it) })
    }
}
