/*
 * Carries Bluetooth speaker traffic in both directions. The bluetooth* methods send request events
 * through KakaoI, and results that arrive as "HandleBluetoothResult" directives are routed to the
 * registered listeners. All listeners share one EventListenerSupport, so a listener only sees
 * results that arrive after it is added; results are not stored or replayed. Every callback
 * receives the body's target string unchanged.
 */
package com.kakao.i.connect.main.council

import androidx.annotation.Keep

import com.kakao.i.KakaoI
import com.kakao.i.connect.api.message.BluetoothResultBody
import com.kakao.i.council.external.BluetoothRequest
import com.kakao.i.council.external.BluetoothResult
import com.kakao.i.message.BluetoothSpeakerDevice
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle

import org.apache.commons.lang3.event.EventListenerSupport

import timber.log.Timber

@Keep
@Division("ExternalSpeakerController", version = "1.0")
object ExternalSpeakerController {
    /**
     * fire() returns a proxy that calls the same method on each registered listener in turn.
     */
    private val onBluetoothSpeakerDeviceListeners = EventListenerSupport(OnBluetoothSpeakerDeviceListener::class.java, javaClass.classLoader)

    /**
     * Each callback has an empty default body, so an implementer overrides only the results it
     * needs.
     */
    interface OnBluetoothSpeakerDeviceListener {
        fun onDiscoveryStarted(target: String?) {}
        fun onDiscoveryFinished(target: String?) {}
        fun onDeviceUpdated(target: String?, devices: Array<out BluetoothSpeakerDevice>?) {}
        fun onNoConnectedDevice(target: String?) {}
        fun onNoBondedDevice(target: String?) {}
        fun onRequestNotDelivered(target: String?) {}
        fun onDiscoverableModeStarted(target: String?) {}
        fun onDiscoverableModeStopped(target: String?) {}
    }

    @Handle("HandleBluetoothResult")
    fun onBluetoothResult(body: BluetoothResultBody) {
        // Each listed result maps to exactly one callback; for example, UPDATED passes the body's
        // devices array along with the target. Any other result is only logged as an error and
        // reaches no listener.
        when (body.result) {
            BluetoothResult.DISCOVERY_STARTED -> onBluetoothSpeakerDeviceListeners.fire().onDiscoveryStarted(body.target)
            BluetoothResult.DISCOVERY_FINISHED -> onBluetoothSpeakerDeviceListeners.fire().onDiscoveryFinished(body.target)
            BluetoothResult.UPDATED -> onBluetoothSpeakerDeviceListeners.fire().onDeviceUpdated(body.target, body.devices)
            BluetoothResult.NO_CONNECTED_DEVICE -> onBluetoothSpeakerDeviceListeners.fire().onNoConnectedDevice(body.target)
            BluetoothResult.NO_BONDED_DEVICE -> onBluetoothSpeakerDeviceListeners.fire().onNoBondedDevice(body.target)
            BluetoothResult.REQUEST_NOT_DELIVERED -> onBluetoothSpeakerDeviceListeners.fire().onRequestNotDelivered(body.target)
            BluetoothResult.DISCOVERABLE_MODE_STARTED -> onBluetoothSpeakerDeviceListeners.fire().onDiscoverableModeStarted(body.target)
            BluetoothResult.DISCOVERABLE_MODE_STOPPED -> onBluetoothSpeakerDeviceListeners.fire().onDiscoverableModeStopped(body.target)
            else -> Timber.e("unknown result : %s", body.result!!.toString())
        }
    }

    /**
     * The listener keeps receiving callbacks until the same instance is passed to
     * removeOnDeviceListener.
     */
    fun addOnDeviceListener(listener: OnBluetoothSpeakerDeviceListener) {
        onBluetoothSpeakerDeviceListeners.addListener(listener)
    }

    fun removeOnDeviceListener(listener: OnBluetoothSpeakerDeviceListener) {
        onBluetoothSpeakerDeviceListeners.removeListener(listener)
    }

    /**
     * Starting discovery and discoverable mode needs no device, so the address is sent as null.
     * Connect, disconnect and remove bond forward the caller's address, which may also be null.
     */
    fun bluetoothStartDiscovery(target: String) {
        KakaoI.sendEvent(Events.FACTORY.newBluetoothRequestIssued(target, BluetoothRequest.START_DISCOVERY, null))
    }

    fun bluetoothConnect(target: String, address: String?) {
        KakaoI.sendEvent(Events.FACTORY.newBluetoothRequestIssued(target, BluetoothRequest.CONNECT, address))
    }

    fun bluetoothDisconnect(target: String, address: String?) {
        KakaoI.sendEvent(Events.FACTORY.newBluetoothRequestIssued(target, BluetoothRequest.DISCONNECT, address))
    }

    fun bluetoothRemoveBond(target: String, address: String?) {
        KakaoI.sendEvent(Events.FACTORY.newBluetoothRequestIssued(target, BluetoothRequest.REMOVE_BOND, address))
    }

    fun bluetoothStartDiscoverableMode(target: String) {
        KakaoI.sendEvent(Events.FACTORY.newBluetoothRequestIssued(target, BluetoothRequest.START_DISCOVERABLE_MODE, null))
    }
}
