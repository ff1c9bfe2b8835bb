/*
 * Binds one paired accessory to a row of the settings list: inflator supplies the binding factory,
 * and inject fills in the name, an optional subtitle, the icon, the connection state and the click
 * handler. The state text and the progress indicator are posted to the Android main thread, while
 * every other field is set directly on the calling thread.
 */
package com.kakao.i.connect.device.config

import android.bluetooth.BluetoothProfile
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.android.schedulers.AndroidSchedulers
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemBondedAccessoryBinding
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible

class BondedAccessoryItem(
    private val accessory: AbsAccessory,
    private val onClick: (AbsAccessory) -> Unit
) : SettingsAdapter.ViewInjector<ListItemBondedAccessoryBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemBondedAccessoryBinding =
        ListItemBondedAccessoryBinding::inflate

    override fun inject(binding: ListItemBondedAccessoryBinding) {
        // The state update is scheduled rather than applied inline, so it can land after the rest
        // of inject has already run.
        updateState(binding, accessory.connectionState)

        binding.nameView.text = accessory.displayName

        // Only MiniLinkDevice rows show a subtitle: the fixed app label for a local device,
        // otherwise the remote owner's name, or empty text when the device is not a
        // RemoteMiniLinkDevice or has no owner name.
        when (accessory) {
            is MiniLinkDevice -> {
                binding.messageView.visible()
                binding.messageView.text = if (accessory.isLocal) {
                    "헤이카카오앱"
                } else {
                    ((accessory as? RemoteMiniLinkDevice)?.ownerName).orEmpty()
                }
            }
            else -> binding.messageView.gone()
        }

        val iconResId = when (accessory) {
            is MiniLinkDevice -> {
                // An endpoint type with no match falls back to MINILINK, so MINILINKSOM is the
                // only type with its own icon and every other MiniLink type uses the remote image.
                when (MiniLinkDevice.Type.findByEndpointType(accessory.type) ?: MiniLinkDevice.Type.MINILINK) {
                    MiniLinkDevice.Type.MINILINKSOM -> R.drawable.link_series_kong
                    else -> R.drawable.img_remote_68_x_68
                }
            }
            else -> R.drawable.ico_device_acc
        }
        binding.iconView.setImageResource(iconResId)
        // The handler passes the accessory captured at construction, not anything read back from
        // the binding.
        binding.root.setOnClickListener { onClick(accessory) }
    }

    // Applied on the scheduler's thread; the progress indicator is shown for states 1 and 3
    private fun updateState(binding: ListItemBondedAccessoryBinding, state: Int) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if (state == BluetoothProfile.STATE_CONNECTING || state == BluetoothProfile.STATE_DISCONNECTING) {
                binding.progressBar.visible()
            } else {
                binding.progressBar.gone()
            }
            // A state outside these four profile constants leaves stateNameView untouched, so it
            // keeps whatever text and visibility a previous bind gave it.
            when (state) {
                BluetoothProfile.STATE_DISCONNECTED -> {
                    binding.stateNameView.visible()
                    binding.stateNameView.text = getString(R.string.accessory_disconnected)
                }
                BluetoothProfile.STATE_CONNECTED -> {
                    binding.stateNameView.visible()
                    binding.stateNameView.text = getString(R.string.accessory_connected)
                }
                BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_DISCONNECTING -> {
                    binding.stateNameView.gone()
                }
            }
        }
    }
}
