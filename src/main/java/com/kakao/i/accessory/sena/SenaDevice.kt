/*
 * Models a Sena headset as an accessory. Its id and display name come from the inherited
 * bluetoothDevice, while a separate classic BluetoothDevice is serialized through a Gson type
 * adapter. Three capability flags share one observable delegate that logs every assignment and
 * calls onCapabilityChanged. checkClassicConnectivity asks the Bluetooth adapter for two classic
 * profile proxies in turn and merges both answers before deciding whether to report. A connector
 * is only built when the device is reconnectable.
 */
package com.kakao.i.accessory.sena

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.os.ParcelUuid
import androidx.annotation.Keep
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.KakaoI
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoryConnector
import com.kakao.i.accessory.BluetoothDeviceTypeAdapter
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import timber.log.Timber
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import io.reactivex.Maybe
import io.reactivex.Observable

@Keep
class SenaDevice : AbsAccessory() {
    @SerializedName("classicBluetoothDevice")
    @JsonAdapter(BluetoothDeviceTypeAdapter::class)
    lateinit var classicBluetoothDevice: BluetoothDevice

    /**
     * With a null bluetoothDevice the address interpolates as "null", so the id becomes
     * "Sena/null".
     */
    override val id get() = "$type/${bluetoothDevice?.address}"

    override val type get() = TYPE

    /**
     * A blank or null name falls back to the address, then to "Unknown".
     */
    override val displayName get() = (bluetoothDevice?.name.takeUnless(String?::isNullOrBlank) ?: bluetoothDevice?.address ?: "Unknown")

    /**
     * Returns null instead of a SenaConnector whenever isReconnectable is false, so callers must
     * handle a missing connector.
     */
    override fun createConnector(
        id: String?,
        startVoiceOnRendezvous: Boolean,
        isRemoteSession: Boolean,
        isPrivateMode: Boolean,
        retryCount: Int,
        onConnected: ((AbsAccessory) -> Unit)?,
        onDisconnected: ((Throwable) -> Unit)?
    ): AccessoryConnector? = if (isReconnectable) SenaConnector(this, id, startVoiceOnRendezvous, isRemoteSession, isPrivateMode, retryCount, onConnected, onDisconnected) else null

    override val isLocal get() = true

    /**
     * Gson skips transient fields, so this listener is never serialized or restored.
     */
    @Transient
    var onCapabilityChanged: (() -> Unit)? = null

    /**
     * Each call builds a fresh delegate starting at false. afterChange runs on every assignment,
     * so the callback fires even if the value did not change.
     */
    private fun capabilityDelegate() = object : ObservableProperty<Boolean>(false) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            logger.d("${property.name} $oldValue -> $newValue")
            onCapabilityChanged?.invoke()
        }
    }

    var isStandaloneWakeUpSound by capabilityDelegate()

    var isHfpSupported by capabilityDelegate()

    var isVoiceWakeUpDisabled by capabilityDelegate()

    // Reports the device when the headset profile is connected but the audio sink profile is not
    fun checkClassicConnectivity(onClassicIsAbnormal: (SenaDevice) -> Unit) {
        // Profile constants 2 (A2DP) and 1 (HEADSET) are each paired with the service UUID that
        // the device must advertise.
        Observable.just(2 to AudioSink, 1 to HSP)
            .flatMapMaybe { (profile, uuid) ->
                Maybe.create<Pair<Int, Boolean>> {
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    // If the UUID is not advertised or the proxy request returns false, the Maybe
                    // completes empty and that profile drops out of the result list.
                    if (classicBluetoothDevice.uuids?.contains(uuid) != true || !bluetoothAdapter.getProfileProxy(
                            KakaoI.getContext(),
                            object : BluetoothProfile.ServiceListener {
                                override fun onServiceConnected(p0: Int, proxy: BluetoothProfile) {
                                    // The pair carries the profile from the callback and whether
                                    // this device is currently connected on it.
                                    it.onSuccess(p0 to (proxy.getConnectionState(classicBluetoothDevice) == BluetoothProfile.STATE_CONNECTED))
                                    bluetoothAdapter.closeProfileProxy(p0, proxy)
                                }

                                override fun onServiceDisconnected(p0: Int) {}
                            },
                            profile
                        )
                    ) it.onComplete()
                }
            }
            .toSortedList { a, b -> b.first - a.first }
            .onErrorReturn { emptyList() }
            .subscribeBy {
                // The list is sorted by profile descending, so it[0] is A2DP and it[1] is the
                // headset. For example, [(2,false),(1,true)] reports the device, while a single
                // entry or [(2,true),(1,true)] does not.
                if (it.size == 2 && !it[0].second && it[1].second) onClassicIsAbnormal(this)
            }
    }

    companion object {
        const val TYPE = "Sena"

        private val logger get() = Timber.tag(TYPE)

        private val AudioSink = ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB")

        private val HSP = ParcelUuid.fromString("00001108-0000-1000-8000-00805F9B34FB")
    }
}
