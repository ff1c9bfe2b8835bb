/*
 * Holds the state of an accessory in the MiniLink family and turns changes to that state into
 * subclass hooks and listener callbacks. Some fields are Gson-serialized and some are marked
 * @Transient and kept only at runtime. The kidsMode, talkFavoriteReceiver and isAudioRoute setters
 * react only when the value really changes, and subclasses implement both the on*Changed hooks and
 * the update* commands. The onUpdate* callbacks record the firmware update state and forward it to
 * registered UpdateListeners, and the device counts as unavailable while an update is pending or
 * running. The companion holds protocol key strings and helpers that pick an asset set or detect
 * the SOM variant.
 */
package com.kakao.i.accessory.minilink

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.iot.ProceedDiscoveryBody
import com.kakao.i.service.Inflow
import com.kakao.i.util.toHexString
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

@Keep
abstract class MiniLinkDevice : AbsAccessory() {
    interface AudioRouteChangeListener {
        fun onAudioRouteChanged(isAudioRoute: Boolean)
    }

    @Keep
    enum class Type(
        val endpointType: String,
        val modelName: String
    ) {
        MINILINK("MiniLink", "minilink"),
        MINILINKSOM("MiniLinkSom", "KONGSUNI1");

        companion object {
            /**
             * Matches endpointType exactly and case-sensitively, so "MiniLinkSom" gives
             * MINILINKSOM, while "minilink" (a modelName) gives null.
             */
            fun findByEndpointType(endpointType: String): Type? {
                return values().find { endpointType == it.endpointType }
            }
        }
    }

    data class ServiceData(
        val deviceId: ByteArray,
        val vendorId: ByteArray,
        val protocolVer: ByteArray,
        val capability: ByteArray
    ) {
        /**
         * A data class would compare these arrays by reference, so equals and hashCode are
         * overridden to compare and hash their byte contents.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ServiceData

            if (!deviceId.contentEquals(other.deviceId)) return false
            if (!vendorId.contentEquals(other.vendorId)) return false
            if (!protocolVer.contentEquals(other.protocolVer)) return false
            if (!capability.contentEquals(other.capability)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = deviceId.contentHashCode()
            result = 31 * result + vendorId.contentHashCode()
            result = 31 * result + protocolVer.contentHashCode()
            result = 31 * result + capability.contentHashCode()
            return result
        }
    }

    @SerializedName("kidsMode")
    var kidsMode = false
        set(value) {
            // The guard means assigning the current value again calls no hook, so subclasses see
            // only real transitions.
            if (field != value) {
                field = value
                onKidsModeChanged(value)
            }
        }

    @SerializedName("talkFavoriteReceiver")
    var talkFavoriteReceiver: String? = null
        set(value) {
            if (field != value) {
                field = value
                onTalkFavoriteReceiverChanged(value)
            }
        }

    var serviceData: ServiceData? = null

    override val type: String
        get() = miniLinkDeviceType.endpointType

    /**
     * Uses the serial number when it is non-blank, and otherwise the Bluetooth address. For
     * example, a blank serial gives "MiniLink/<address>", and if the device is also null the
     * template yields "MiniLink/null".
     */
    override val id: String
        get() = "$type/${serialNumber.takeIf { it.isNotBlank() } ?: bluetoothDevice?.address}"

    @Transient
    var batteryLevel = 100

    @Transient
    var volumeLevel = 0

    @Transient
    var isCharging = false

    @SerializedName("mtu")
    var mtu = 512

    var miniLinkDeviceType = Type.MINILINK

    val deviceId: String?
        get() = when (miniLinkDeviceType) {
            Type.MINILINKSOM -> MINILINKSOM_DEVICE_ID.toHexString()
            else             -> null
        }

    val logger: Timber.Tree
        get() = Timber.tag(type)

    var discoveryInfo = ProceedDiscoveryBody.DiscoverInfo()

    @SerializedName("isAudioRoute")
    var isAudioRoute = true
        set(value) {
            // External listeners are notified first, and the subclass hook runs after all of them
            // have returned.
            if (field != value) {
                field = value
                audioRouteListeners.forEach { it.onAudioRouteChanged(field) }
                onAudioRouteChanged(value)
            }
        }

    @Transient
    var updateStatus = UpdateStatus.IDLE

    /**
     * Only READY and PROGRESS count as updating. After IDLE, SUCCESS or FAILURE, isAvailable again
     * follows isConnected alone.
     */
    val isUpdating get() = updateStatus.let { it == UpdateStatus.READY || it == UpdateStatus.PROGRESS }

    override val isAvailable get() = !isUpdating && isConnected

    abstract fun update(version: String? = null, asset: MiniLinkAsset? = null)

    protected abstract fun onAudioRouteChanged(isAudioRoute: Boolean)

    protected abstract fun onKidsModeChanged(enable: Boolean)

    protected abstract fun onTalkFavoriteReceiverChanged(receiver: String?)

    abstract fun updateAudioRoute(audioRoute: Boolean)

    abstract fun updateKidsMode(enable: Boolean)

    abstract fun updateTalkFavoriteReceiver(receiverId: String?)

    abstract fun findMe(): Boolean

    abstract fun destroy()

    /**
     * A copy-on-write list lets a listener add or remove listeners during forEach, because
     * iteration runs over a snapshot.
     */
    @Transient
    private val audioRouteListeners = CopyOnWriteArrayList<AudioRouteChangeListener>()

    @Transient
    private val updateListeners = CopyOnWriteArrayList<UpdateListener>()

    /**
     * Enables `device += listener`. The list does not reject duplicates, so a listener added twice
     * is called twice.
     */
    operator fun plusAssign(listener: AudioRouteChangeListener) {
        audioRouteListeners += listener
    }

    operator fun minusAssign(listener: AudioRouteChangeListener) {
        audioRouteListeners -= listener
    }

    operator fun plusAssign(listener: UpdateListener) {
        updateListeners += listener
    }

    operator fun minusAssign(listener: UpdateListener) {
        updateListeners -= listener
    }

    /**
     * Unlike the other update callbacks, this one notifies no UpdateListener and only resets the
     * status.
     */
    open fun onUpdateIdle() {
        logger.d("onUpdateIdle()")
        updateStatus = UpdateStatus.IDLE
    }

    open fun onUpdateReady() {
        logger.d("onUpdateReady()")
        updateStatus = UpdateStatus.READY
        updateListeners.forEach(UpdateListener::onReady)
    }

    /**
     * Sets FAILURE before notifying, so listeners see isUpdating as false. Only the exception is
     * forwarded to them.
     */
    open fun onUpdateFailure(exception: UpdateException, minVersion: String?) {
        updateStatus = UpdateStatus.FAILURE
        updateListeners.forEach { it.onFailure(exception) }
    }

    open fun onUpdateSuccess() {
        logger.d("onUpdateSuccess()")
        updateStatus = UpdateStatus.SUCCESS
        updateListeners.forEach(UpdateListener::onSuccess)
    }

    /**
     * Each progress report sets PROGRESS again, so the device stays unavailable until success,
     * failure or idle replaces it.
     */
    open fun onUpdateProgress(current: Int, total: Int) {
        logger.d("onUpdateProgress() = ($current, $total)")
        updateStatus = UpdateStatus.PROGRESS
        updateListeners.forEach { it.onProgress(current, total) }
    }

    companion object {
        const val INSTR_ALERT_PLAY = "Alert.Play"
        const val INSTR_UPDATE_PROPERTY = "System.UpdateProperty"
        const val INSTR_UPDATE_VERSION = "System.UpdateVersion"

        const val STATE_BATTERY_LEVEL = "Battery.Level"
        const val STATE_BATTERY_CHARGING_STATE = "Battery.ChargingState"
        const val STATE_FIRMWARE_VERSION = "System.FirmwareVersion"
        const val STATE_LATEST_FIRMWARE_VERSION = "System.LatestFirmwareVersion"
        const val STATE_FIRMWARE_STATUS = "System.FirmwareStatus"
        const val STATE_BLUETOOTH_CONNECTIVITY = "Bluetooth.Connectivity"

        const val STATE_FAVORITE_RECEIVER_ID = "Vendor.HeyKakao.Talk.FavoriteReceiverId"
        const val STATE_KIDS_MODE = "Vendor.HeyKakao.Kids.KidsMode"
        const val STATE_SPEAKER_ENABLE = "Speaker.Enable"
        const val STATE_SPEAKER_VOLUME = "Speaker.Volume"
        const val STATE_DISCOVERED_TIMESTAMP = "System.DiscoveredTimestamp"

        const val EVENT_PROPERTY_UPDATED = "System.PropertyUpdated"
        const val EVENT_UPDATE_VERSION_FAILED = "System.UpdateVersionFailed"
        const val EVENT_BATTERY_ALERT_REQUIRED = "Battery.AlertRequired"
        const val EVENT_BUTTON_PRESSED = "Button.Pressed"
        const val EVENT_BUTTON_LONG_PRESSED = "Button.LongPressed"
        const val EVENT_BUTTON_DOUBLE_PRESSED = "Button.DoublePressed"

        const val QUICK_BUTTON = "Vendor.HeyKakao.Button.Quick"

        const val TRUE = "true"
        const val FALSE = "false"

        const val CHARGING = "CHARGING"
        const val NOT_CHARGING = "NOT_CHARGING"

        const val CONNECTED = "CONNECTED"
        const val DISCONNECTED = "DISCONNECTED"

        const val NORMAL = "NORMAL"
        const val UPDATING = "UPDATING"

        const val EXTRA_IS_LOCAL = "com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL"
        const val EXTRA_FAVORITE_RECEIVER = "com.kakao.i.accessory.minilink.EXTRA_FAVORITE_RECEIVER"

        val MINILINKSOM_DEVICE_ID = byteArrayOf(0, 0, 0, 2)

        fun getInflowByType(type: String, inflow: String): Inflow = Inflow.MiniLink(type, inflow)

        /**
         * Any type other than the SOM endpoint type, including unknown strings, falls back to the
         * MINILINK asset.
         */
        fun getAssetByType(type: String) = when (type) {
            Type.MINILINKSOM.endpointType -> AssetManager.MINILINKSOM
            else                          -> AssetManager.MINILINK
        }

        /**
         * Returns true only when the service data is non-null and its deviceId bytes equal
         * MINILINKSOM_DEVICE_ID. Null service data gives false.
         */
        fun isMiniLinkSomDevice(serviceData: ServiceData?) = serviceData?.let {
            it.deviceId.contentEquals(MINILINKSOM_DEVICE_ID)
        } ?: false
    }
}
