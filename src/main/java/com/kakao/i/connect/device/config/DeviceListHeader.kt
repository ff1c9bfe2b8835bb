/*
 * Binds a device list header row, setting the title and the add button's click handler. The add
 * button is hidden when no action is given and shown otherwise, so a header without an action
 * never offers the button.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemDeviceListHeaderBinding
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible

class DeviceListHeader (
  private val title: String,
  private val action: (() -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemDeviceListHeaderBinding> {

  override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDeviceListHeaderBinding =
    ListItemDeviceListHeaderBinding::inflate

  override fun inject(binding: ListItemDeviceListHeaderBinding) = binding.run {
    titleView.text = title
    addButton.setOnClickListener {
      action?.invoke()
    }

    if (action == null) {
      addButton.gone()
    } else {
      addButton.visible()
    }
  }
}
