/*
 * A settings list row that connects or disconnects an accessory on tap and shows its Bluetooth
 * connection state. The adapter creates the view through inflator, then inject shows the current
 * state, registers a connection listener while the row is attached to a window, and sets up the
 * click handler. A tap shows the connecting state at once, then onClick starts a connect or a
 * permanent disconnect through AccessoriesManager. All view changes go through updateState, which
 * posts them to the main thread, so listener callbacks arriving on any thread touch the views only
 * there.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.ConnectionStateChangeListener
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemConnectAccessoryBinding
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import timber.log.Timber

/**
 * The activity supplies dialogs and strings, and action runs on every tap before any connect or
 * disconnect call.
 */
class AccessoryConnectItem(
    private val accessory: AbsAccessory,
    private val context: Activity,
    private val isDebug: Boolean,
    private val action: () -> Unit
): SettingsAdapter.ViewInjector<ListItemConnectAccessoryBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemConnectAccessoryBinding {
        return ListItemConnectAccessoryBinding::inflate
    }

    override fun inject(binding: ListItemConnectAccessoryBinding) {
        // Shows the accessory's current state so the row is correct before any listener event
        // arrives.
        updateState(binding, accessory.connectionState)
        val listener = object: ConnectionStateChangeListener {
            override fun onConnectionStateChanged(accessory: AbsAccessory, state: Int) {
                updateState(binding, state)
            }

            override fun onUnpaired(accessory: AbsAccessory) {
                Timber.tag("AccessoryConnectItem").d("onUnpaired() : $accessory")
            }
        }
        // The accessory holds the listener only while the row is attached. On the first detach
        // this attach listener also removes itself, so a later attach of the same view registers
        // nothing until inject runs again.
        binding.root.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                accessory += listener
            }

            override fun onViewDetachedFromWindow(v: View) {
                accessory -= listener
                binding.root.removeOnAttachStateChangeListener(this)
            }
        })
        binding.stateNameView.gone()

        binding.root.setOnClickListener {
            // show the connecting state right away
            updateState(binding, BluetoothProfile.STATE_CONNECTING)
            onClick()
        }
    }

    /**
     * Non-local accessories only run action. For local ones, states other than disconnected and
     * connected start nothing, so the spinner shown on tap stays until the listener reports a new
     * state.
     */
    private fun onClick() {
        action()

        if (accessory.isLocal) {
            // 0: not connected, 2: connected
            when (accessory.connectionState) {
                // onComplete drops the connector callbacks. The trailing lambda handles a failed
                // connect.
                BluetoothProfile.STATE_DISCONNECTED -> AccessoriesManager.connect(
                    accessory,
                    null,
                    true,
                    true,
                    false,
                    onComplete = {
                        AccessoriesManager.removeConnectorCallbacks(accessory)
                    }) {
                        // The failure lambda posts to the main thread before touching UI, and
                        // skips the dialog when the activity is finishing.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (!context.isFinishing)  {
                                AlertDialog.Builder(context)
                                    .setTitle(R.string.accessory_connect_failed)
                                    .setMessage(
                                        context.getString(
                                            R.string.accessory_connect_failed_message,
                                            accessory.displayName
                                        )
                                    )
                                    .setPositiveButton(R.string.confirm, null)
                                    .show()
                            }
                            // After a failure the connector callbacks are removed and connect is
                            // called again with different flags. The last flag is true only for a
                            // bonded device, and a null bluetoothDevice makes it false.
                            AccessoriesManager.apply {
                                removeConnectorCallbacks(accessory)
                                connect(accessory, null, false, false,
                                    accessory.bluetoothDevice?.bondState == BluetoothDevice.BOND_BONDED)
                            }
                        }
                 }
                BluetoothProfile.STATE_CONNECTED -> {
                    AccessoriesManager.disconnectPermanantly(accessory)
                }
            }
        }
    }

    /**
     * For example, STATE_CONNECTED gives the disconnect label with no spinner. STATE_DISCONNECTING
     * gives the disconnect label with a spinner, and STATE_CONNECTING gives the try-connect label
     * with a spinner.
     */
    private fun updateState(binding: ListItemConnectAccessoryBinding, state: Int) {
        AndroidSchedulers.mainThread().scheduleDirect {
            binding.title.text = getString(when (state) {
                BluetoothProfile.STATE_CONNECTED,
                BluetoothProfile.STATE_DISCONNECTING -> R.string.btspeaker_disconnect
                else -> R.string.accessory_try_connect
            }).let {
                // With isDebug set, a fixed suffix is appended to the title.
                if (isDebug) it + " - 디버그용으로 릴리즈에 제거" else it
            }
            when (state) {
                BluetoothProfile.STATE_CONNECTING,
                BluetoothProfile.STATE_DISCONNECTING -> {
                    binding.progressBar.visible()
                }
                else -> binding.progressBar.gone()
            }
        }
    }

}
