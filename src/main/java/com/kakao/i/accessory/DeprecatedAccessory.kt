/*
 * Models a legacy accessory record and maps it onto a current accessory type. convert picks a mini
 * link when the model number matches a known mini link name, and otherwise a Sena device when the
 * classic address is well formed. It then copies the shared identity fields onto the result. The
 * record itself cannot connect; displayName and id are derived from its fields, with fallbacks.
 */
package com.kakao.i.accessory

import android.bluetooth.BluetoothAdapter

import androidx.annotation.Keep

import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.sena.SenaDevice

@Keep
class DeprecatedAccessory : AbsAccessory() {
    companion object {
        private const val DEPRECATED_MINI_LINK_MODEL_NAME = "remoten"
        /**
         * Holds the legacy name plus each mini link type's model name; isMiniLink matches them
         * ignoring case.
         */
        val MINI_LINK_MODEL_NAMES =
            arrayOf(DEPRECATED_MINI_LINK_MODEL_NAME, *MiniLinkDevice.Type.values().map { it.modelName }.toTypedArray())
    }

    var classicAddress: String? = null
    var mtu = -1
    var talkFavoriteReceiver: String? = null
    var isAudioRoute = true
    private val isMiniLink: Boolean get() = MINI_LINK_MODEL_NAMES.any { it.equals(modelNumber, true) }

    // Turns this legacy record into a mini link or Sena accessory; null when neither applies
    fun convert(): AbsAccessory? {
        // Unknown endpoint types fall back to MINILINK, and the value is used only in the mini
        // link branch.
        return (MiniLinkDevice.Type.findByEndpointType(type) ?: MiniLinkDevice.Type.MINILINK).let { miniLinkDeviceType ->
            when {
                isMiniLink -> LocalMiniLinkDevice().apply {
                    this.miniLinkDeviceType = miniLinkDeviceType
                    this.bluetoothDevice = this@DeprecatedAccessory.bluetoothDevice
                    mtu = this@DeprecatedAccessory.mtu
                    talkFavoriteReceiver = this@DeprecatedAccessory.talkFavoriteReceiver
                    isAudioRoute = this@DeprecatedAccessory.isAudioRoute
                }
                // This is checked after the mini link case, so a mini link record with a valid
                // classic address still becomes a mini link.
                classicAddress?.takeIf(BluetoothAdapter::checkBluetoothAddress) != null -> SenaDevice().apply {
                    bluetoothDevice = this@DeprecatedAccessory.bluetoothDevice
                    classicBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(classicAddress)
                }
                else -> null
            }?.also { t ->
                t.manufacturerName = manufacturerName
                t.modelNumber = modelNumber
                t.serialNumber = serialNumber
                t.deviceName = deviceName
                t.currentVersion = currentVersion
                t.latestVersion = latestVersion
                t.isReconnectable = isReconnectable
            }
        }
    }

    override fun createConnector(
        id: String?,
        mtuMax: Boolean,
        noUI: Boolean,
        secure: Boolean,
        timeout: Int,
        onConnected: ((AbsAccessory) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?
    ): AccessoryConnector {
        // Always throws, so a legacy record must be converted before it can connect.
        throw AssertionError("never call me!!!")
    }

    override val displayName: String get() = deviceName.takeUnless { it.isNullOrBlank() } ?: bluetoothDevice?.name.takeUnless { it.isNullOrBlank() } ?: bluetoothDevice?.address ?: "Unknown"
    override val id: String get() {
        // With model A1, no serial and address X, id is A1/X; a null model or serial prints as
        // null.
        val serial = serialNumber.takeUnless { it.isNullOrBlank() } ?: bluetoothDevice?.address
        return "$modelNumber/$serial"
    }

    override val type get() = "Deprecated"
}
