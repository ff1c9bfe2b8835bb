/*
 * Supplies a settings list row for the empty-device state, inflating its layout binding and
 * running the given action when its connect button is tapped.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemDeviceItemEmptyBinding

class EmptyDevicesList(private val action: () -> Unit) : SettingsAdapter.ViewInjector<ListItemDeviceItemEmptyBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDeviceItemEmptyBinding = ListItemDeviceItemEmptyBinding::inflate

    override fun inject(binding: ListItemDeviceItemEmptyBinding) {
        // Each tap runs the supplied action again.
        binding.connectButton.setOnClickListener { action() }
    }

}
