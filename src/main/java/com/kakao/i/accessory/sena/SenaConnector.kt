/*
 * Opens a Bluetooth LE link to a Sena accessory through RxAndroidBle and connects it to the KakaoI
 * agent and audio master. connect() builds one Rx chain that reads the classic address,
 * manufacturer name and model number, enables event notifications, and then writes the
 * ready-to-operate instruction, passing the same RxBleConnection through each step. The link stays
 * open while connectDisposable is undisposed. When the chain ends for any reason, clean()
 * unregisters the listeners that readyToOperate added. Device notifications are parsed into
 * SenaCommand objects and dispatched, while server instructions become characteristic reads and
 * writes, their string tokens mapped to integers through a shared LRU cache.
 */
package com.kakao.i.accessory.sena

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.util.Base64
import android.util.LruCache
import com.kakao.i.KakaoI
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.AccessoryConnector
import com.kakao.i.accessory.sena.SenaCommand.Code
import com.kakao.i.accessory.sena.SenaCommand.Companion.newCommand
import com.kakao.i.accessory.sena.SenaCommand.Companion.newInstruction
import com.kakao.i.accessory.sena.SenaUuids.Characteristic
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.BleCommandBody
import com.kakao.i.message.Events
import com.kakao.i.message.MessageBody
import com.kakao.i.service.Inflow
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.service.Recognition
import com.kakao.i.util.contentToHexString
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each instance drives one connection attempt; on a retryable failure it asks AccessoriesManager
 * for a fresh connection with the same token, flags and callbacks, passing retryCount + 1 as the
 * delay argument.
 */
internal class SenaConnector(
    val senaDevice: SenaDevice,
    private val token: String?,
    private val byUser: Boolean,
    private val delay: Boolean,
    private val autoConnect: Boolean,
    private val retryCount: Int = 0,
    private var onComplete: ((AbsAccessory) -> Unit)? = null,
    private var onError: ((Throwable) -> Unit)? = null
) : AccessoryConnector {

    /**
     * Set only by connect(), so disconnect() or destroy() called before connect() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectDisposable: Disposable
    /**
     * Kept so that clean() can unregister exactly the listener that readyToOperate registered.
     */
    private var agentListener: KakaoIAgent.Listener? = null
    private var audioStateChangeListener: AudioMaster.AudioStateChangeListener? = null
    /**
     * Subscription to server instructions for this device; disposed by the connection-state
     * observer in readyToOperate when the link reports DISCONNECTED.
     */
    internal var instructionDisposable: Disposable? = null

    override fun connect(): Boolean {
        val bleClient = AccessoriesManager.bleClient
        // The non-null assertion throws at once if the device has no BluetoothDevice, before any
        // Rx work starts.
        val bleDevice = bleClient.getBleDevice(senaDevice.bluetoothDevice!!.address)

        senaDevice.onCapabilityChanged = AccessoriesManager.callback::onCapabilityUpdated

        // defer creates the connection observable and its timers on each subscription, so the
        // 5-second waits count from subscribe time and not from when connect() is called.
        connectDisposable = Observable.defer {
            if (autoConnect) {
                bleDevice.establishConnection(autoConnect)
            } else {
                // The first-item timeout fails the chain with a TimeoutException if no connection
                // arrives within 5000 ms, and the per-item selector Observable.never disables any
                // timeout after that. canRetry maps such an exception to GATT_OUT_OF_RANGE, so it
                // is never retried.
                bleDevice.establishConnection(false).timeout(
                    Observable.timer(5000, TimeUnit.MILLISECONDS), { Observable.never<Any>() })
            }.let {
                // With delay set, the connection attempt starts only after a 5-second timer fires.
                if (delay) Single.timer(5000, TimeUnit.MILLISECONDS)
                    .flatMapObservable { _ -> it } else it
            }
        }
            .subscribeOn(AccessoriesManager.scheduler)
            .observeOn(AccessoriesManager.scheduler)
            .doOnSubscribe {
                if (!autoConnect) {
                    senaDevice.connectionState = BluetoothProfile.STATE_CONNECTING
                }
                logger.d("ConnectJob for ${bleDevice.macAddress} started ${Thread.currentThread().name}")
            }
            .doOnNext {
                if (autoConnect) {
                    senaDevice.connectionState = BluetoothProfile.STATE_CONNECTING
                }
            }
            .doFinally {
                // Runs on error, on completion and on dispose, so listeners are removed and the
                // state becomes DISCONNECTED however the chain ends.
                clean()
            }
            .flatMap { printSupportedUuids(it) }
            .flatMap { readClassicAddress(it) }
            .flatMap { readManufacturerName(it) }
            .flatMap { readModelNumber(it) }
            .flatMap { setupNotification(it) }
            .flatMap {
                // An unbonded device waits for the first bond-state emission for this device. The
                // inner lambda ignores that emission and uses the outer it, which is the
                // connection.
                if (bleDevice.bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED) {
                    readyToOperate(it)
                } else {
                    AccessoriesManager.bondStatesSubject
                        .filter { it == bleDevice.bluetoothDevice }
                        .take(1)
                        .flatMap { _ -> readyToOperate(it) }
                }
            }
            .subscribeBy(
                onError = { e ->
                    logger.e(e)
                    if (canRetry(retryCount, e)) {
                        // Example: a first attempt (retryCount 0) that fails with status
                        // GATT_ERROR logs count 1 and requests a new connection.
                        logger.d("retrying to connect to ${senaDevice.bluetoothDevice}, count : ${retryCount + 1}")
                        // Retries skip pairing and reconnection handling and reuse the current
                        // callbacks, which may already have been cleared by removeCallbacks().
                        AccessoriesManager.connect(
                            senaDevice,
                            token,
                            byUser,
                            pair = false,
                            reconnect = false,
                            delay = retryCount + 1,
                            onComplete,
                            onError
                        )
                    } else {
                        // Failures that cannot be retried reach the caller only through this
                        // callback.
                        onError?.invoke(e)
                    }
                },
                onNext = { _ ->
                    logger.d("connection completed (${senaDevice})")
                    senaDevice.checkClassicConnectivity {
                        // Runs before the CONNECTED state is set, so onComplete observers still
                        // see the previous connection state.
                        AccessoriesManager.callback.onClassicIsAbnormal(it)
                    }
                    onComplete?.invoke(senaDevice)
                    senaDevice.connectionState = BluetoothProfile.STATE_CONNECTED
                }
            )
        // Always returns true; success and failure are reported asynchronously through the
        // callbacks.
        return true
    }

    /**
     * Example: a BleDisconnectedException with state GATT_INTERNAL_ERROR at retryCount 3 is
     * retried, but the same error at retryCount 4 is not, and any other exception type maps to
     * GATT_OUT_OF_RANGE and is not retried.
     */
    private fun canRetry(retryCount: Int, e: Throwable): Boolean {
        val bleCallbackCode = when (e) {
            is BleGattException -> e.status
            is BleDisconnectedException -> e.state
            else -> GATT_OUT_OF_RANGE
        }
        return retryCount <= 3 && (bleCallbackCode == GATT_CONN_FAIL_ESTABLISH
                || bleCallbackCode == GATT_INTERNAL_ERROR
                || bleCallbackCode == GATT_ERROR)
    }

    /**
     * permanently is ignored; destroying only tears down the connection chain.
     */
    override fun destroy(permanently: Boolean) {
        disconnect()
    }

    override fun disconnect() {
        // Disposing the chain releases the RxAndroidBle connection and triggers doFinally, and
        // with it clean().
        connectDisposable.dispose()
    }

    /**
     * Undoes the registrations that readyToOperate made; instructionDisposable is left to the
     * connection-state observer.
     */
    private fun clean() {
        logger.d("ConnectJob for ${senaDevice.bluetoothDevice?.address} finished")
        agentListener?.let {
            KakaoI.getAgent().removeListener(it)
        }
        agentListener = null
        audioStateChangeListener?.let {
            KakaoI.getAudioMaster().removeAudioStateChangeListener(it)
        }
        audioStateChangeListener = null

        senaDevice.connectionState = BluetoothProfile.STATE_DISCONNECTED
    }

    @SuppressLint("CheckResult")
    private fun setupNotification(connection: RxBleConnection): Observable<RxBleConnection> {
        connection.setupNotification(SenaUuids.Characteristic.event).doFinally {
            logger.d("Notification listener for ${senaDevice.bluetoothDevice?.address} finished")
        }.flatMap { it }.subscribeBy(
            onError = {
                logger.e(it)
                onError?.invoke(it)
            },
            onNext = { bytes ->
                val senaCommand = SenaCommand.parse(bytes)
                logger.d("command $senaCommand received")
                when (senaCommand?.code) {
                    // A cancelling wake-up first stops ongoing speech and dialog, then reports the
                    // trigger with the cancellation flag.
                    SenaCommand.Code.WakeUp -> {
                        senaCommand as WakeUpSenaCommand
                        if (senaCommand.isCancellation) {
                            KakaoI.getAudioMaster().stopSpeechAndDialog()
                        }
                        AccessoriesManager.callback.onWakeupTriggered(
                            Inflow.sena,
                            senaCommand.isCancellation
                        )
                    }
                    // The cast relies on SenaCommand.parse producing this subtype for this code; a
                    // mismatch would throw ClassCastException inside onNext.
                    SenaCommand.Code.StopReconnecting -> {
                        senaCommand as StopReconnectingSenaCommand
                        onStopReconnecting(senaCommand)
                    }
                    // Also reached for commands with null code? No: a null code falls to else,
                    // because when compares against enum constants.
                    SenaCommand.Code.Event -> onEvent(senaCommand)
                    SenaCommand.Code.Capability -> onCapability(senaCommand as CapabilitySenaCommand)
                    else -> logger.e("unknown command > $senaCommand, ${bytes.contentToHexString()}")
                }
            }
        )
        // Returns immediately without waiting for notifications to be enabled, so
        // readModelNumber's successor and this setup proceed concurrently.
        return Observable.just(connection)
    }

    /**
     * Copies the three capability flags from the command onto the device.
     */
    private fun onCapability(command: CapabilitySenaCommand) {
        logger.d(command.toString())
        senaDevice.isVoiceWakeUpDisabled = command.isVoiceWakeUpDisabled
        senaDevice.isStandaloneWakeUpSound = command.isStandaloneWakeUpSound
        senaDevice.isHfpSupported = command.isHfpSupported
    }

    /**
     * A command carrying a token that is still in tokensCache is reported as the execution of that
     * server command. Example: an instruction with string token "abc" was sent as 7, and the
     * device echoes 7, so the event carries "abc". Without a token, or once the entry is evicted
     * after 100 newer ones, it is reported as an unsolicited BLE notification.
     */
    private fun onEvent(command: SenaCommand) {
        logger.d("event received : $command")
        val token =
            command.token?.let { tokensCache.get(it.toInt()) }
        if (token == null) {
            KakaoI.sendEvent(
                Events.FACTORY.newBleNotified(
                    BleCommandBody.EndPoint(senaDevice.bluetoothDevice?.address),
                    createResponseBody(
                        SenaUuids.Service.primary.toString(),
                        SenaUuids.Characteristic.event.toString(), command.payload
                    )
                )
            )
        } else {
            KakaoI.sendEvent(
                Events.FACTORY.newBleCommandExecuted(
                    token,
                    BleCommandBody.EndPoint(senaDevice.bluetoothDevice?.address),
                    createResponseBody(
                        SenaUuids.Service.primary.toString(),
                        SenaUuids.Characteristic.event.toString(), command.payload
                    )
                )
            )
        }
    }

    /**
     * Disconnects permanently through the manager.
     */
    private fun onStopReconnecting(command: StopReconnectingSenaCommand) {
        AccessoriesManager.disconnectPermanantly(senaDevice)
    }

    @SuppressLint("CheckResult")
    private fun printSupportedUuids(connection: RxBleConnection): Observable<RxBleConnection> {
        // Passes the connection through unchanged.
        return Observable.just(connection)
    }

    /**
     * A read failure becomes an empty array, which yields an empty string that fails address
     * validation, so the classic device is simply left unset.
     */
    private fun readClassicAddress(connection: RxBleConnection): Observable<RxBleConnection> {
        return connection.readCharacteristic(SenaUuids.Characteristic.address)
            .onErrorReturnItem(byteArrayOf())
            .flatMapObservable {
                try {
                    // Each byte is written as two uppercase hex digits (negative bytes as their
                    // unsigned value) joined by colons. Only a six-byte value forms the
                    // XX:XX:XX:XX:XX:XX pattern that checkBluetoothAddress accepts.
                    val addr =
                        it.joinToString(separator = ":") { byte -> String.format("%02X", byte) }

                    if (BluetoothAdapter.checkBluetoothAddress(addr)) {
                        senaDevice.classicBluetoothDevice =
                            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(addr)
                    }
                } catch (t: Throwable) {
                    logger.e(t)
                }
                Observable.just(connection)
            }
    }

    private fun readManufacturerName(connection: RxBleConnection): Observable<RxBleConnection> {
        // Unlike the address read, a failure here fails the whole connect chain; the bytes are
        // decoded as UTF-8.
        return connection.readCharacteristic(SenaUuids.Characteristic.manufacturerName).flatMapObservable {
            senaDevice.manufacturerName = String(it, Charset.forName("UTF-8"))
            logger.d("manufacturer name = '${senaDevice.manufacturerName}', ${it.contentToString()}")
            Observable.just(connection)
        }
    }

    private fun readModelNumber(connection: RxBleConnection): Observable<RxBleConnection> {
        // Same pattern as the manufacturer name; a read error ends the connect chain.
        return connection.readCharacteristic(SenaUuids.Characteristic.modelNumber).flatMapObservable {
            senaDevice.modelNumber = String(it, Charset.forName("UTF-8"))
            logger.d("modelNumber = '${senaDevice.modelNumber}', ${it.contentToHexString()}")
            Observable.just(connection)
        }
    }

    /**
     * All bridging is set up only after the ready-to-operate write succeeds. If the write fails,
     * none of the listeners exist and the chain errors.
     */
    private fun readyToOperate(connection: RxBleConnection): Observable<RxBleConnection> {
        return connection.writeCharacteristic(
            Characteristic.instruction,
            ReadyToOperateSenaCommand(this.byUser).serialize()
        )
            .flatMapObservable {
                AccessoriesManager.callback.onReadyToOperate()
                val bleClient = AccessoriesManager.bleClient
                val bleDevice = bleClient.getBleDevice(senaDevice.bluetoothDevice!!.address)
                // takeUntil forwards the DISCONNECTED item and then completes, so the handler
                // below runs exactly once per disconnection.
                bleDevice.observeConnectionStateChanges()
                    .takeUntil { it == RxBleConnection.RxBleConnectionState.DISCONNECTED }
                    .subscribeBy(
                        onError = {
                            logger.e(it)
                        },
                        onNext = {
                            if (it == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                                instructionDisposable?.dispose()
                                if (AccessoriesManager.isBondedAccessory(senaDevice) && senaDevice.isReconnectable) {
                                    AccessoriesManager.connect(
                                        senaDevice,
                                        null,
                                        auto = false,
                                        pair = true,
                                        reconnect = bleDevice.bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED
                                    )
                                }
                            }
                            logger.d("connection state changed ${it}")
                        }
                    )

                // Instructions are accepted from this point, before the agent and audio listeners
                // are registered.
                subscribeToInstructions(connection)

                object : KakaoIAgent.DefaultListener() {
                    // Ensures VoiceRecordingStopped is sent only after a VoiceRecordingStarted
                    // that this listener sent, and at most once per recognition.
                    private var voiceRecordingCommandSent = false

                    override fun onRecognitionPrepared() {
                        logger.d("recognition prepared")
                    }

                    override fun onStartRecognizing(recognition: Recognition) {
                        val inflow = recognition.inflow
                        logger.d("recognizing started: inflow=$inflow")
                        // Recognitions started from other inflows send nothing to the device.
                        if (inflow.isSena()) {
                            voiceRecordingCommandSent = true
                            instruct(
                                connection,
                                newCommand(Code.VoiceRecordingStarted)
                            )
                        }
                    }

                    override fun onFinishRecognizing() {
                        logger.d("recognizing finished: voiceRecordingCommandSent=$voiceRecordingCommandSent")
                        if (voiceRecordingCommandSent) {
                            instruct(
                                connection,
                                newCommand(Code.VoiceRecordingStopped)
                            )
                            voiceRecordingCommandSent = false
                        }
                    }
                }.let {
                    KakaoI.getAgent().addListener(it)
                    agentListener = it
                }

                object : AudioMaster.AudioStateChangeListener {
                    override fun onAudioStateChanged(
                        target: String,
                        enabled: Boolean
                    ) {
                        // Only state changes for the "KAKAOI" target are forwarded, as AudioStart
                        // or AudioStop.
                        if (target == "KAKAOI") {
                            if (enabled) {
                                instruct(
                                    connection,
                                    newCommand(Code.AudioStart)
                                )
                            } else {
                                instruct(
                                    connection,
                                    newCommand(Code.AudioStop)
                                )
                            }
                        }
                    }
                }.let {
                    KakaoI.getAudioMaster().addAudioStateChangeListener(it)
                    audioStateChangeListener = it
                }

                // This flag gates automatic reconnection on disconnect; persisting the device
                // keeps it for later sessions.
                senaDevice.isReconnectable = true
                AccessoriesManager.save(senaDevice)

                Observable.just(connection)
            }
    }

    /**
     * Only instructions whose endpoint id equals this device's address are handled. Commands other
     * than WRITE and READ are ignored without a report.
     */
    private fun subscribeToInstructions(connection: RxBleConnection) {
        instructionDisposable = AccessoriesManager.instructions
            .filter { it.endpoint?.endpointId == senaDevice.bluetoothDevice?.address }
            .subscribe {
                try {
                    // The serviceId property must be present but is not validated; the
                    // characteristicId property must also resolve through SenaUuids.parse.
                    val serviceUUID = it.properties?.firstOrNull {
                        it.key == "serviceId"
                    }?.value ?: throw IllegalStateException("invalid service uuid : null")
                    val characteristicUUID = it.properties?.firstOrNull {
                        it.key == "characteristicId"
                    }?.value ?: throw IllegalStateException("invalid characteristic uuid : null")
                    val uuid = SenaUuids.parse(characteristicUUID)
                        ?: throw IllegalStateException("invalid characteristic uuid : $characteristicUUID")
                    when (it.command) {
                        "WRITE" -> {
                            // An invalid Base64 payload throws from decode and is reported by the
                            // catch block like the missing-property cases.
                            val payload = it.properties?.firstOrNull {
                                it.key == "payload"
                            }?.value?.let { Base64.decode(it, Base64.DEFAULT) }
                                ?: throw IllegalStateException("cannot write characteristic $uuid because payload is null")
                            // Example: with the counter at 4, a string token gets the integer 5,
                            // stored in tokensCache so that onEvent can map the device's echo
                            // back. An instruction without a token sends a null token.
                            val token = it.token?.let {
                                autoIncrementalIntegralToken.incrementAndGet().also { value ->
                                    tokensCache.put(value, it)
                                }
                            }
                            val command = newInstruction(token, payload)
                            // The write is asynchronous, so its failures happen outside the try
                            // and are only logged, not reported to the server.
                            connection.writeCharacteristic(uuid, command.serialize()).subscribeBy(
                                onError = {
                                    logger.e(it)
                                },
                                onSuccess = {
                                    logger.d("written succeeded : $uuid -> $command")
                                }
                            )
                        }
                        "READ" -> {
                            connection.readCharacteristic(uuid).subscribeBy(
                                onError = {
                                    logger.e(it)
                                },
                                onSuccess = { bytes ->
                                    val payload = if (bytes.isEmpty()) byteArrayOf(0) else bytes
                                    KakaoI.sendEvent(
                                        Events.FACTORY.newBleCommandExecuted(
                                            it.token,
                                            it.endpoint,
                                            createResponseBody(serviceUUID, characteristicUUID, payload)
                                        )
                                    )

                                    logger.d("read : $uuid -> ${bytes.contentToHexString()}")
                                }
                            )
                        }
                    }
                } catch (t: Throwable) {
                    // The reported message is the stack trace rendered as an array string, not the
                    // exception message.
                    val body = MessageBody()
                    body.type = "UNEXPECTED_PROTOCOL"
                    body.message = t.stackTrace.contentToString()
                    KakaoI.sendEvent(
                        Events.FACTORY.newSystemException("ExecuteBleCommand", body)
                    )
                }
            }
    }

    internal fun createResponseBody(
        serviceUuid: String,
        characteristicUuid: String,
        value: ByteArray?
    ): Array<BleCommandBody.Property> {
        // Null or empty values give an empty string; anything else is Base64 without padding or
        // line breaks, e.g. one zero byte becomes "AA".
        val encodedValue = value?.takeIf { it.isNotEmpty() }?.let {
            Base64.encodeToString(it, Base64.NO_PADDING or Base64.NO_WRAP)
        } ?: ""
        // The keys match the ones subscribeToInstructions reads, so responses use the same
        // property layout as requests.
        return arrayOf(
            BleCommandBody.Property(
                "serviceId",
                serviceUuid
            ),
            BleCommandBody.Property(
                "characteristicId",
                characteristicUuid
            ),
            BleCommandBody.Property(
                "payload",
                encodedValue
            )
        )
    }

    @SuppressLint("CheckResult")
    private fun instruct(
        connection: RxBleConnection,
        command: SenaCommand,
        onSuccess: (ByteArray.() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Fire-and-forget write to the instruction characteristic; the optional callbacks run
        // before logging, and callers here pass none.
        connection.writeCharacteristic(
            Characteristic.instruction,
            command.serialize()
        ).subscribeBy(
            onError = {
                onError?.invoke(it)
                logger.e("failed to send > $command, cause=${it.message}")
            },
            onSuccess = {
                onSuccess?.invoke(it)
                logger.d("sent successfully > $command ")
            }
        )
    }

    /**
     * The Rx lambdas read these fields when they fire, so results that arrive after this call are
     * dropped silently.
     */
    override fun removeCallbacks() {
        onComplete = null
        onError = null
    }

    /**
     * Companion state is shared by every connector, so tokens are unique across all connected
     * devices.
     */
    companion object {
        /**
         * These codes are compared with BleGattException.status or BleDisconnectedException.state
         * in canRetry; GATT_OUT_OF_RANGE serves as the non-retryable fallback for other
         * exceptions.
         */
        private const val GATT_ERROR = 133
        private const val GATT_INTERNAL_ERROR = 129
        private const val GATT_OUT_OF_RANGE = 255
        private const val GATT_CONN_FAIL_ESTABLISH = 62
        private const val GATT_CONN_TERMINATE_PEER_USER = 19

        // Timber tags only the next log call, so the tag is applied on every access
        private val logger: Timber.Tree
            get() = Timber.tag("Sena")
        /**
         * incrementAndGet hands out integers starting at 1.
         */
        internal val autoIncrementalIntegralToken = AtomicInteger(0)

        // maps the integral tokens sent to the device back to the command tokens
        internal val tokensCache = LruCache<Int, String>(100)
    }
}
