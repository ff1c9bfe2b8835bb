/*
 * Connects to a BLE peripheral over GATT and runs two exchanges as Rx streams, each opening its
 * own connection that is closed when the subscriber disposes. In connectDevice, each service
 * discovery checks the phase flags. If the peripheral exposes the secret-key characteristic, it
 * gets an RSA-encrypted secret key, services are discovered again, and then the Wi-Fi info goes
 * out SimpleCipher-encoded; otherwise the Wi-Fi info goes out plain. Each payload is sent as one
 * reliable write, chunk by chunk, and result codes arriving as notifications are emitted until a
 * terminal one completes the stream. readAPList reads the AP-list characteristic and joins its
 * notification chunks with DataAggregator into one string.
 */
package com.kakao.i.nearby.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import io.reactivex.rxkotlin.addTo
import com.kakao.i.nearby.cipher.RSACipher
import com.kakao.i.nearby.cipher.SimpleCipher
import com.kakao.i.nearby.model.DeviceConnectStatusCode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

object Central {

    private const val TAG = "CENTRAL"

    /**
     * The returned stream emits each result code from the result characteristic and completes on a
     * terminal code. It errors on disconnect, on a failed GATT operation, on a missing service or
     * on malformed result JSON; nothing connects until it is subscribed.
     */
    fun connectDevice(context: Context,
                      device: BluetoothDevice,
                      wifiInfoStr: String,
                      secretKey: String,
                      publicKey: String): Observable<String> {

        Timber.tag(TAG).d("connectDevice")

        // These flags are created outside Observable.create, so every subscription to the same
        // returned Observable shares them; a later subscription after the key was sent starts in
        // the Wi-Fi phase.
        val isSecretKeySent = AtomicBoolean(false)
        val isWifiInfoSent = AtomicBoolean(false)
        // Set only when the secret-key characteristic exists, so the Wi-Fi info written after
        // rediscovery is SimpleCipher-encoded and goes to the encrypted Wi-Fi characteristic.
        val needEncrypt = AtomicBoolean(false)
        // Passed unchanged to every DataSplitter built for this connection.
        val chunkSize = 18

        return Observable.create { emitter: ObservableEmitter<String> ->

            Timber.tag(TAG).d("isSecretKeySent= ${isSecretKeySent.get()} / isWifiInfoSent= ${isWifiInfoSent.get()}")
            // Chunks still to be written for the current payload; onServicesDiscovered replaces it
            // with a new payload, and onCharacteristicWrite polls from it through the closure.
            var dataToWrite: LinkedList<ByteArray>? = null
            val disposables = CompositeDisposable()
            // Tying the composite to the emitter makes disposal of the subscription run the close
            // action registered after connectGatt.
            emitter.setDisposable(disposables)

            // Writes the first chunk with WRITE_TYPE_DEFAULT so the peripheral acknowledges it and
            // onCharacteristicWrite fires to feed the next chunk. beginReliableWrite comes first
            // so the chunks are held until executeReliableWrite commits them.
            fun startWriteWithResponse(gatt: BluetoothGatt, dataToWrite: LinkedList<ByteArray>?, emitter: ObservableEmitter<String>, characteristic: BluetoothGattCharacteristic) {
                characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                characteristic.value = dataToWrite?.poll()
                gatt.beginReliableWrite()
                if (gatt.writeCharacteristic(characteristic)) {
                    Timber.tag(TAG).d("write operation was initiated successfully")
                } else {
                    // A write that cannot be started ends the stream; nothing retries it.
                    onErrorIfNotDisposed(emitter, RuntimeException("write operation was not initiated"))
                }
            }

            val callback = object : BluetoothGattCallback() {
                override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                    super.onCharacteristicWrite(gatt, characteristic, status)
                    Timber.tag(TAG).v("onCharacteristicWrite ${getDescription(characteristic)} ${BleProfile.getStatusDescription(status)}, value=${characteristic.value.toString(Charsets.UTF_8)}")
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Example: a payload split into three chunks has the first written by
                        // startWriteWithResponse and the next two here, and the third poll returns
                        // null.
                        val nextChunk = dataToWrite?.poll()
                        if (nextChunk == null) {
                            // Commits the queued chunks; the outcome arrives in
                            // onReliableWriteCompleted.
                            gatt.executeReliableWrite()
                        } else {
                            characteristic.value = nextChunk
                            gatt.writeCharacteristic(characteristic)
                        }
                    } else {
                        // Discards the chunks queued so far in this reliable write before
                        // reporting the failure.
                        gatt.abortReliableWrite()
                        onErrorIfNotDisposed(emitter, RuntimeException("result of the write operation: ${BleProfile.getStatusDescription(status)}"))
                    }
                }

                override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
                    super.onReliableWriteCompleted(gatt, status)
                    Timber.tag(TAG).d("onReliableWriteCompleted: status= ${BleProfile.getStatusDescription(status)}")
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // The first completed reliable write is the secret key, unless the key
                        // phase was skipped. Discovering services again re-enters
                        // onServicesDiscovered, which now takes the Wi-Fi branch.
                        if (!isSecretKeySent.get()) {
                            isSecretKeySent.set(true)
                            gatt.discoverServices()
                        } else if (!isWifiInfoSent.get()) {
                            // No more writes follow; the stream stays open until a terminal result
                            // code arrives or the link drops.
                            isWifiInfoSent.set(true)
                        }
                    } else {
                        onErrorIfNotDisposed(emitter, RuntimeException("onReliableWrite Not Completed: status= ${BleProfile.getStatusDescription(status)}"))
                    }
                }

                override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                    super.onConnectionStateChange(gatt, status, newState)
                    Timber.tag(TAG).d("onConnectionStateChange: status= ${BleProfile.getStatusDescription(status)}, newState= ${BleProfile.getStateDescription(newState)}")
                    // States other than connected and disconnected are ignored.
                    when (newState) {
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            onErrorIfNotDisposed(emitter, RuntimeException("gatt disconnected"))
                        }
                        BluetoothProfile.STATE_CONNECTED -> {
                            // Every new connection starts the protocol again through service
                            // discovery.
                            gatt.discoverServices()
                        }
                    }
                }

                override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                    super.onServicesDiscovered(gatt, status)
                    Timber.tag(TAG).d("onServicesDiscovered: status= ${BleProfile.getStatusDescription(status)}")
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        val service = gatt.getService(BleProfile.SERVICE_UUID)
                        if (service != null) {
                            val resultCharacteristic = service.getCharacteristic(BleProfile.CHARACTERISTIC_RESULT_UUID)
                            // Notifications are switched on before any write, so result codes sent
                            // while the writes run can reach onCharacteristicChanged.
                            gatt.setCharacteristicNotification(resultCharacteristic, true)

                            if (!isSecretKeySent.get()) {
                                val secretKeyCharacteristic = service.getCharacteristic(BleProfile.CHARACTERISTIC_SECRET_KEY_UUID)
                                if (secretKeyCharacteristic != null) {
                                    needEncrypt.set(true)
                                    // The secret key is RSA-encrypted with publicKey before it is
                                    // split, so the peripheral receives only ciphertext chunks.
                                    dataToWrite = DataSplitter(RSACipher.encrypt(secretKey, publicKey), chunkSize)
                                    Timber.tag(TAG).d("Writing data(secretKey)")
                                    startWriteWithResponse(gatt, dataToWrite, emitter, secretKeyCharacteristic)
                                } else {
                                    // With no secret-key characteristic, the key phase is marked
                                    // done and needEncrypt stays false. The completed Wi-Fi write
                                    // therefore lands in the isWifiInfoSent branch of
                                    // onReliableWriteCompleted.
                                    isSecretKeySent.set(true)
                                    dataToWrite = DataSplitter(wifiInfoStr, chunkSize)
                                    Timber.tag(TAG).d("Writing data(wifiInfo)")
                                    val wifiInfoCharacteristic = service.getCharacteristic(BleProfile.CHARACTERISTIC_WIFI_INFO_UUID)
                                    startWriteWithResponse(gatt, dataToWrite, emitter, wifiInfoCharacteristic)
                                }
                            } else {
                                // Once the Wi-Fi info is sent, any further discovery writes
                                // nothing.
                                if (!isWifiInfoSent.get()) {
                                    if (needEncrypt.get()) {
                                        // Encoded with the same secretKey that was sent
                                        // RSA-encrypted in the earlier phase.
                                        dataToWrite = DataSplitter(SimpleCipher.encode(wifiInfoStr, secretKey), chunkSize)
                                        Timber.tag(TAG).d("Writing data(encrypted wifiInfo)")
                                        val wifiInfoCharacteristic = service.getCharacteristic(BleProfile.CHARACTERISTIC_ENCRYPTED_WIFI_INFO_UUID)
                                        startWriteWithResponse(gatt, dataToWrite, emitter, wifiInfoCharacteristic)
                                    } else {
                                        dataToWrite = DataSplitter(wifiInfoStr, chunkSize)
                                        Timber.tag(TAG).d("Writing data(wifiInfo)")
                                        val wifiInfoCharacteristic = service.getCharacteristic(BleProfile.CHARACTERISTIC_WIFI_INFO_UUID)
                                        startWriteWithResponse(gatt, dataToWrite, emitter, wifiInfoCharacteristic)
                                    }
                                }
                            }
                        } else {
                            onErrorIfNotDisposed(emitter, RuntimeException("NA Service"))
                        }
                    } else {
                        onErrorIfNotDisposed(emitter, RuntimeException("onServiceDiscovered received: $status"))
                    }
                }

                override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                    super.onCharacteristicChanged(gatt, characteristic)
                    val resultString = characteristic.value.toString(Charsets.UTF_8)
                    Timber.tag(TAG).v("onCharacteristicChanged $resultString")
                    // Notifications from other characteristics are ignored.
                    if (BleProfile.CHARACTERISTIC_RESULT_UUID == characteristic.uuid) {
                        try {
                            // The value must be a JSON object with a string field "m"; for example
                            // {"m":"X"} emits "X". Bad JSON or a missing "m" throws JSONException
                            // and ends the stream.
                            val resultCode = JSONObject(resultString).getString("m")
                            emitter.onNext(resultCode)
                            Timber.tag(TAG).i("Result code $resultCode")
                            // Codes outside TERMINAL_STATES are emitted as progress and leave the
                            // stream open.
                            if (DeviceConnectStatusCode.TERMINAL_STATES.contains(resultCode)) {
                                Timber.tag(TAG).i("Result code($resultCode) is in Terminal State")
                                emitter.onComplete()
                            }
                        } catch (e: JSONException) {
                            onErrorIfNotDisposed(emitter, e)
                        }
                    }
                }
            }

            Timber.tag(TAG).i("connectGatt %s @ %s", device.name, device.address)
            // autoConnect false asks for a direct connection attempt rather than waiting in the
            // background for the device.
            var gatt: BluetoothGatt? = connectGattCompat(device, context, false, callback)
            if (gatt == null) {
                onErrorIfNotDisposed(emitter, RuntimeException("Unable to connectGatt"))
            } else {
                // Closing on disposal releases the GATT client; setting the captured var to null
                // means a repeated dispose does nothing.
                Disposables.fromAction {
                    Timber.tag(TAG).i("disconnect %s @ %s", device.name, device.address)
                    gatt?.close()
                    gatt = null
                }.addTo(disposables)
            }
        }
    }

    /**
     * Connects, reads the AP-list characteristic and succeeds with the text built from its
     * notification chunks. It errors on disconnect, on a missing service or on a failed read.
     */
    fun readAPList(context: Context, device: BluetoothDevice): Single<String> {

        Timber.tag(TAG).d("readAPList")

        return Single.create { emitter: SingleEmitter<String> ->
            val aggregator = DataAggregator()
            val disposables = CompositeDisposable()
            emitter.setDisposable(disposables)

            val callback = object : BluetoothGattCallback() {

                // Same guard as the private onErrorIfNotDisposed helper, but for the SingleEmitter
                // of this call.
                private fun onErrorIfNotDisposed(e: Throwable) {
                    if (!emitter.isDisposed) {
                        Timber.i(e)
                        emitter.onError(e)
                    } else {
                        Timber.w(e, "Already disposed.")
                    }
                }

                override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                    super.onCharacteristicRead(gatt, characteristic, status)
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (BleProfile.CHARACTERISTIC_AP_LIST_UUID == characteristic.uuid) {
                            // The read value starts a fresh aggregation. begin ignores add's
                            // return value, so the Single succeeds only from the notification
                            // path.
                            aggregator.begin(characteristic.value)
                        } else {
                            onErrorIfNotDisposed(RuntimeException("onCharacteristicRead characteristic.uuid= ${characteristic.uuid}"))
                        }
                    } else {
                        onErrorIfNotDisposed(RuntimeException("onCharacteristicRead received: $status"))
                    }
                }

                override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                    super.onConnectionStateChange(gatt, status, newState)
                    Timber.tag(TAG).d("onConnectionStateChange: status= ${BleProfile.getStatusDescription(status)}, newState= ${BleProfile.getStateDescription(newState)}")
                    when (newState) {
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            onErrorIfNotDisposed(RuntimeException("gatt disconnected"))
                        }
                        BluetoothProfile.STATE_CONNECTED -> {
                            gatt.discoverServices()
                        }
                    }
                }

                override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                    super.onServicesDiscovered(gatt, status)
                    Timber.tag(TAG).d("onServicesDiscovered: status= ${BleProfile.getStatusDescription(status)}")
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        val service = gatt.getService(BleProfile.SERVICE_UUID)
                        if (service != null) {
                            val characteristic = service.getCharacteristic(BleProfile.CHARACTERISTIC_AP_LIST_UUID)
                            gatt.setCharacteristicNotification(characteristic, true)
                            gatt.readCharacteristic(characteristic) // the result arrives in onCharacteristicRead()
                        } else {
                            // refresh the cached services, then report the missing service after 500 ms
                            Completable.fromAction { BLEUtils.refreshDeviceCache(gatt) }
                                    .delay(500L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
                                    .subscribe {
                                        // Runs on the io scheduler and is not added to
                                        // disposables, so it fires even if the subscriber has
                                        // disposed; the guard then only logs.
                                        onErrorIfNotDisposed(RuntimeException("NA Service"))
                                    }
                        }
                    } else {
                        onErrorIfNotDisposed(RuntimeException("onServiceDiscovered received: $status"))
                    }
                }

                override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                    super.onCharacteristicChanged(gatt, characteristic)
                    Timber.tag(TAG).v("onCharacteristicChanged ${characteristic.value.toString(Charsets.UTF_8)}")
                    if (BleProfile.CHARACTERISTIC_AP_LIST_UUID == characteristic.uuid) {
                        val chunk = characteristic.value
                        // Empty notifications neither add a chunk nor end the message.
                        if (chunk.isNotEmpty()) {
                            // add returns true only once a chunk holds the end marker. result then
                            // joins every chunk since begin, so the read value comes first.
                            if (aggregator.add(chunk)) {
                                Timber.tag(TAG).d("onSuccess: ${aggregator.result}")
                                emitter.onSuccess(aggregator.result)
                                // Notifications stop after success, but the connection stays open
                                // until the subscriber disposes.
                                gatt.setCharacteristicNotification(characteristic, false)
                            }
                        }
                    }
                }
            }

            Timber.tag(TAG).i("connectGatt %s @ %s", device.name, device.address)
            var gatt: BluetoothGatt? = connectGattCompat(device, context, false, callback)
            if (gatt == null) {
                emitter.onError(RuntimeException("Unable to connectGatt"))
            } else {
                Disposables.fromAction {
                    Timber.tag(TAG).i("disconnect %s @ %s", device.name, device.address)
                    gatt?.close()
                    gatt = null
                }.addTo(disposables)
            }
        }
    }

    /**
     * Turns a characteristic's UUID into the readable name used in the write logs.
     */
    fun getDescription(characteristic: BluetoothGattCharacteristic) = BleProfile.getCharacteristicDescription(characteristic.uuid)

    /**
     * Suppresses the warning for the three-argument connectGatt overload used below API 23.
     */
    @Suppress("DEPRECATION")
    private fun connectGattCompat(device: BluetoothDevice, context: Context, autoConnect: Boolean, callback: BluetoothGattCallback): BluetoothGatt? {
        // From API 23 the LE transport is requested explicitly. Older versions have no transport
        // parameter and use the default overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(context, autoConnect, callback)
        }
    }

    /**
     * Once the emitter is disposed, RxJava would pass an onError call to its global error handler,
     * so the error is only logged instead.
     */
    private fun onErrorIfNotDisposed(emitter: ObservableEmitter<String>, e: Throwable) {
        if (!emitter.isDisposed) {
            Timber.i(e)
            emitter.onError(e)
        } else {
            Timber.w(e, "Already disposed.")
        }
    }
}
