package com.kakao.i.nearby.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.ParcelUuid
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import timber.log.Timber

/**
 * Bluetooth LE helpers for speaker provisioning: feature and adapter checks, a scan for speakers
 * offering the provisioning service, and the hidden calls that drop a bond or the GATT cache.
 */
@SuppressLint("MissingPermission")
object BLEUtils {

    private const val TAG = "BLEUtils"

    fun isAvailableFeature(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    fun isEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    /**
     * Emits every advertisement of a device offering [BleProfile.SERVICE_UUID]; the scan runs until
     * the subscription is disposed. Fails at once when no LE scanner is available (adapter off).
     */
    fun scan(): Observable<ScanResult> = Observable.create { emitter ->
        val scanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner
        if (scanner == null) {
            emitter.onError(IllegalStateException("Bluetooth LE scanner is not available"))
            return@create
        }
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                emitter.onNext(result)
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>) {
                results.forEach { emitter.onNext(it) }
            }

            override fun onScanFailed(errorCode: Int) {
                emitter.tryOnError(IllegalStateException("scan failed ($errorCode)"))
            }
        }
        val filters = listOf(ScanFilter.Builder().setServiceUuid(ParcelUuid(BleProfile.SERVICE_UUID)).build())
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        emitter.setDisposable(Disposables.fromAction {
            try {
                scanner.stopScan(callback)
            } catch (e: IllegalStateException) {
                // the adapter was turned off meanwhile
                Timber.tag(TAG).w(e)
            }
        })
        scanner.startScan(filters, settings, callback)
    }

    /**
     * Removes the bond of a bonded device; others are left alone.
     */
    fun unPairDeviceIfNeeded(device: BluetoothDevice) {
        if (device.bondState != BluetoothDevice.BOND_BONDED) return
        try {
            device.javaClass.getMethod("removeBond").invoke(device)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "failed to remove bond of ${device.address}")
        }
    }

    /**
     * Drops the cached services of the connection, so the next discovery reads them from the
     * device. Returns false when the call is not possible.
     */
    fun refreshDeviceCache(gatt: BluetoothGatt): Boolean =
        try {
            gatt.javaClass.getMethod("refresh").invoke(gatt) as? Boolean ?: false
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "failed to refresh device cache")
            false
        }
}
