/*
 * Models a Bluetooth accessory whose descriptive fields Gson serializes under the given names.
 * Connection state and listeners are marked transient, so they are left out. An accessory's
 * identity is its type plus its serial number, and both equality and hashing use that identity.
 * Setting connectionState notifies this object's own listeners first and then AccessoriesManager.
 * Each subclass supplies createConnector to build the connector for its device.
 */
package com.kakao.i.accessory

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import androidx.annotation.Keep
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Keep
abstract class AbsAccessory {

    companion object {
        private const val TAG = "AbsAccessory"

        const val EXTRA_ID = "com.kakao.i.accessory.EXTRA_ID"
        const val EXTRA_OWNER_ID = "com.kakao.i.accessory.minilink.EXTRA_OWNER_ID"
        const val EXTRA_OWNER_NAME = "com.kakao.i.accessory.minilink.EXTRA_OWNER_NAME"
        const val EXTRA_SERIAL = "com.kakao.i.accessory.minilink.EXTRA_SERIAL"
        const val EXTRA_DEVICE_SUBTYPE = "com.kakao.i.accessory.minilink.EXTRA_DEVICE_SUBTYPE"
        const val EXTRA_DEVICE_TYPE = "com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE"
    }

    @field:SerializedName("type")
    open val type = ""

    // Listeners and the manager are notified only when the state actually changes.
    @Transient
    var connectionState: Int = BluetoothProfile.STATE_DISCONNECTED
        set(value) {
            if (field != value) {
                field = value
                // Instance listeners run before the manager-wide notification, so they see the new
                // state first.
                connectionListeners.forEach { it.onConnectionStateChanged(this, value) }
                AccessoriesManager.fireConnectionStateChanged()
            }
        }

    /**
     * For type "x" and serial "123" the id is "x/123". A subclass may override it, which also
     * changes equality and hashing.
     */
    open val id get() = "${type}/${serialNumber}"

    @field:[
    JsonAdapter(BluetoothDeviceTypeAdapter::class)
    SerializedName("bluetoothDevice")
    ]
    /**
     * Written and read through BluetoothDeviceTypeAdapter instead of Gson's default field
     * reflection.
     */
    var bluetoothDevice: BluetoothDevice? = null

    @field:SerializedName("manufacturerName")
    var manufacturerName: String = ""

    @field:SerializedName("modelNumber")
    var modelNumber: String = ""

    @field:SerializedName("serialNumber")
    var serialNumber: String = ""

    @field:SerializedName("deviceName")
    var deviceName: String = ""

    @field:SerializedName("currentVersion")
    var currentVersion: Version = Version()

    @field:SerializedName("latestVersion")
    var latestVersion: Version = Version()

    @field:SerializedName("isReconnectable")
    var isReconnectable = true

    @Transient
    private val connectionListeners = CopyOnWriteArrayList<ConnectionStateChangeListener>()

    abstract fun createConnector(
        accessoryId: String?,
        enableHeartbeat: Boolean,
        enableMedia: Boolean,
        secureMode: Boolean,
        secureRequestTimeout: Int,
        onSuccess: ((AbsAccessory) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    ): AccessoryConnector?

    operator fun plusAssign(listener: ConnectionStateChangeListener) {
        connectionListeners += listener
    }

    operator fun minusAssign(listener: ConnectionStateChangeListener) {
        connectionListeners -= listener
    }

    val isConnected get() = connectionState == BluetoothProfile.STATE_CONNECTED

    /**
     * By default availability is the same as being connected.
     */
    open val isAvailable get() = isConnected

    /**
     * The base version ignores reason and leaves connectionState unchanged. It only forwards the
     * event to the registered listeners.
     */
    open fun onUnpaired(reason: String?) {
        Timber.tag(TAG).d("AbsAccessory onUnpaired()")
        connectionListeners.forEach { it.onUnpaired(this) }
    }

    open val displayName get() = deviceName

    @Transient
    open val isLocal = false

    fun containsConnectionListener(listener: ConnectionStateChangeListener) =
        listener in connectionListeners

    /**
     * Only id is compared, so accessories with the same type and serial are equal even when their
     * names or versions differ. Changing type or serial while the object is a key in a hash set or
     * map breaks lookup.
     */
    override fun equals(other: Any?) = (other as? AbsAccessory)?.id == id

    override fun hashCode() = id.hashCode()

    override fun toString(): String {
        return "id: $id, manufacturer: $manufacturerName, model: $modelNumber, currentVersion: $currentVersion"
    }
}
