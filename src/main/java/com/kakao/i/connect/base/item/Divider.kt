/*
 * Supplies a divider row whose look comes wholly from its inflated layout; inject() has no data to
 * bind and leaves the view as inflated.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemDividerBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class Divider : SettingsAdapter.ViewInjector<ListItemDividerBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDividerBinding = ListItemDividerBinding::inflate

    override fun inject(binding: ListItemDividerBinding) {
      // do nothing
    }
}
