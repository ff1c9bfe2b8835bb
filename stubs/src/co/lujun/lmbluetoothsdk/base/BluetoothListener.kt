// Stand-in for the classic-Bluetooth helper library's listener (co.lujun.lmbluetoothsdk.base
// .BluetoothListener), which no registry serves: adapter state, discovery, scan mode, connection
// state, found devices and data read from the connected device.
package co.lujun.lmbluetoothsdk.base

import android.bluetooth.BluetoothDevice

interface BluetoothListener {
    fun onActionStateChanged(previousState: Int, state: Int)

    fun onActionDiscoveryStateChanged(state: String?)

    fun onActionScanModeChanged(previousMode: Int, scanMode: Int)

    fun onBluetoothServiceStateChanged(state: Int)

    fun onActionDeviceFound(device: BluetoothDevice?, rssi: Short)

    fun onReadData(device: BluetoothDevice?, data: ByteArray?)
}
