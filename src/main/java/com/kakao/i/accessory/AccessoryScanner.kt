/*
 * Scans for Bluetooth LE accessories that advertise one of a fixed set of service UUIDs, and turns
 * each new result into an accessory passed to onNext. start subscribes to the scan; each result
 * that passes the filter goes to AccessoriesManager.executor, which calls connect. In mini link
 * mode, connect builds the device from the advertised service data alone. Otherwise it connects,
 * reads an address characteristic and checks whether that address is already bonded.
 * isVerifyingDevice lets only one result be checked at a time, resolvedDevices stops an address
 * from being checked twice, and stop ends the scan.
 */
package com.kakao.i.accessory

import android.bluetooth.BluetoothAdapter
import android.os.ParcelUuid
import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkDevice.ServiceData
import com.kakao.i.accessory.minilink.MiniLinkDevice.Type
import com.kakao.i.accessory.minilink.internal.MiniLinkManager
import com.kakao.i.accessory.sena.SenaDevice
import com.kakao.i.accessory.sena.SenaUuids
import io.reactivex.disposables.Disposable
import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
import arrow.core.right
import io.reactivex.Single
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.rxkotlin.subscribeBy
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class AccessoryScanner(
        private val isMiniLink: Boolean = false,
        private val takeFirst: Boolean = false,
        private val onNext: ((AbsAccessory) -> Unit)? = null,
        private val onError: ((Throwable) -> Unit)? = null
) {

    /**
     * Set by the scan filter's compareAndSet and cleared in connect's doFinally, so scan results
     * that arrive while one device is being checked are dropped, not queued.
     */
    private val isVerifyingDevice = AtomicBoolean(false)
    private var scanDisposable: Disposable? = null
    /**
     * Addresses already handled; the scan filter skips them. A mini link address is added at once;
     * a Sena address is added only after its connection is established, so a failed connection
     * leaves it eligible for another try.
     */
    internal val resolvedDevices = mutableSetOf<String>()

    /**
     * Runs on the executor thread, subscribes on AccessoriesManager.scheduler, and reports results
     * only through callbacks: a Right goes to onNext, while a Left reason or an error is only
     * logged.
     */
    private fun connect(result: ScanResult) {
        val device = result.bleDevice.bluetoothDevice
        Single.defer {
            if (isMiniLink) {
                resolvedDevices.add(device.address)
                val serviceData = processServiceData(result)
                val type = checkDeviceType(serviceData)
                Single.just(LocalMiniLinkDevice().apply {
                    miniLinkDeviceType = type
                    bluetoothDevice = device
                    modelNumber = type.modelName
                    // trims surrounding whitespace and NUL padding from the advertised name
                    deviceName = result.scanRecord.deviceName?.trim { it.isWhitespace() || it == '\u0000' } ?: ""
                    logger.d("scanned mini link (${deviceName}), ${device.name}, $serviceData")
                    this.serviceData = serviceData
                }.right())
            } else {
                // The 5 s timeout covers both establishing the connection and reading the
                // characteristic; if it runs out, the Single errors, the error is logged and the
                // flag is cleared.
                AccessoriesManager.bleClient.getBleDevice(device.address)
                        .establishConnection(false)
                        .timeout(5_000, TimeUnit.MILLISECONDS)
                        .flatMapSingle { connection ->
                            resolvedDevices.add(device.address)
                            connection.readCharacteristic(SenaUuids.Characteristic.address)
                                    .map { value ->
                                        val publicAddress = value.joinToString(":") { "%02X".format(it) }
                                        logger.d("public address : $publicAddress, random address : ${device.address}")
                                        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                        val dev = bluetoothAdapter?.getRemoteDevice(publicAddress)
                                        // Accepts the device only when the address read from the
                                        // characteristic matches a device the phone has bonded;
                                        // the scanned address is kept as bluetoothDevice.
                                        val isBonded = bluetoothAdapter?.bondedDevices?.any { it == dev } ?: false
                                        Either.cond(
                                                isBonded,
                                                {
                                                    SenaDevice().apply {
                                                        this.bluetoothDevice = device
                                                        this.classicBluetoothDevice = dev!!
                                                    }
                                                },
                                                { "this is not mine : $device" }
                                        )
                                    }
                        }
                        .firstOrError()
            }
        }
                .subscribeOn(AccessoriesManager.scheduler)
                .observeOn(AccessoriesManager.scheduler)
                .doFinally {
                    // Runs on success and on error alike, so the next scan result can pass the
                    // filter.
                    isVerifyingDevice.set(false)
                }
                .subscribeBy(
                        onError = { logger.e(it) },
                        onSuccess = {
                            when (it) {
                                is Left -> logger.e(it.a)
                                is Right -> onNext?.invoke(it.b)
                            }
                        }
                )
    }

    private fun checkDeviceType(data: ServiceData?): Type =
            if (MiniLinkDevice.isMiniLinkSomDevice(data)) Type.MINILINKSOM else Type.MINILINK

    /**
     * Reads the service data stored under the audio stream service UUID. Only an 11-byte payload
     * is parsed, split into fields of 4, 2, 2 and 3 bytes; any other size, or missing data, gives
     * null.
     */
    private fun processServiceData(result: ScanResult): ServiceData? {
        val sptr = result.scanRecord.serviceData[ParcelUuid(MiniLinkManager.AUDIO_STREAM_SERVICE_UUID)]
        logger.d("device = $sptr")
        return sptr?.let {
            when (it.size) {
                11 -> {
                    ServiceData(
                            it.sliceArray(0 until 4),
                            it.sliceArray(4 until 6),
                            it.sliceArray(6 until 8),
                            it.sliceArray(8 until 11)
                    )
                }
                else -> null
            }.also { data ->
                logger.d("parseServiceData() : ${it.size}, $data")
            }
        }
    }

    fun start(): AccessoryScanner {
        val serviceUUIDs: Array<UUID> = when {
            isMiniLink -> arrayOf(MiniLinkManager.AUDIO_STREAM_SERVICE_UUID)
            else -> SenaUuids.Service.run { arrayOf(primary, secondary) }
        }
        // With no isMiniLink flag, the filters match either of the two Sena service UUIDs.
        scanDisposable = AccessoriesManager.bleClient.scanBleDevices(
                ScanSettings.Builder().setScanMode(2).build()
                , *serviceUUIDs.map {
            ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid(it))
                    .build()
        }.toTypedArray()
        )
                .run {
                    // take(1) comes before the filter, so with takeFirst only the first scan
                    // result is ever considered. If that result is filtered out, the scan ends
                    // with no device. If no result arrives within a minute, onError gets the
                    // timeout.
                    if (takeFirst) take(1).timeout(1, TimeUnit.MINUTES)
                    else this
                }
                .filter {
                    // Short-circuit order matters: an address that is already resolved never
                    // touches the verifying flag.
                    !resolvedDevices.contains(it.bleDevice.macAddress)
                            && isVerifyingDevice.compareAndSet(false, true)
                }
                .doOnSubscribe { logger.d("ScanJob started") }
                .doFinally { logger.d("ScanJob finished") }
                .subscribeBy(
                        onError = { onError?.invoke(it) },
                        onNext = {
                            AccessoriesManager.executor.submit { connect(it) }
                        }
                )
        return this
    }

    /**
     * Disposes only the scan; a connect call already running is not cancelled.
     */
    fun stop() {
        scanDisposable?.dispose()
    }

    companion object {
        private val logger get() = AccessoriesManager.logger
    }
}
