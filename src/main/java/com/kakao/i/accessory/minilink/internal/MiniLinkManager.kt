/*
 * Manages one BLE GATT connection to a MiniLink accessory and turns app requests into ordered GATT
 * transactions. Public methods and the pairing handshake only enqueue BleTransaction objects. A
 * single dispatcher thread, started on connect, sends each one and blocks until the matching GATT
 * callback unlocks it, retries it or records a timeout. RnGattCallback matches each callback to
 * the transaction waiting in awaitingList by type and UUID. Notifications that no transaction
 * claims are decoded as Conf or Event codes and forwarded to the listener. Mic and playback state
 * live in isMicOpen and isAudioPlaybackReady, and those flags gate which control writes may run.
 */
package com.kakao.i.accessory.minilink.internal

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.Keep
import com.google.gson.Gson
import com.kakao.i.KakaoI
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.handler.MiniLinkHandler
import com.kakao.i.accessory.minilink.handler.MiniLinkInterfaceHandler
import com.kakao.i.iot.ProceedDiscoveryBody
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.util.decodeHexToByteArray
import com.kakao.i.util.toHexString
import arrow.core.left
import arrow.core.right
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.security.SecureRandom
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Instances are created only through the companion's connect, which returns null unless a GATT
 * connection object was obtained; mtuSize starts as the caller's preferred size.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class MiniLinkManager private constructor(
    private val context: Context,
    internal val miniLinkDevice: MiniLinkDevice,
    internal var mtuSize: Int,
    internal val listener: MiniLinkListener
) : AudioConsumer {

    /**
     * UUIDs, command byte values and the factory shared by every manager instance.
     */
    companion object {
        /**
         * The CONF characteristic carries Conf codes, EVT_NOTIFY carries Event codes and RX
         * carries mic audio; onCharacteristicChanged dispatches on exactly these three UUIDs.
         */
        @JvmField
        val AUDIO_STREAM_SERVICE_UUID: UUID =
            UUID.fromString("ab5e0011-5a21-4f05-bc7d-af01f617b664")
        val CHARACTERISTIC_CONTROL_UUID: UUID =
            UUID.fromString("ab5e0012-5a21-4f05-bc7d-af01f617b664")
        val CHARACTERISTIC_TX_UUID: UUID =
            UUID.fromString("ab5e0013-5a21-4f05-bc7d-af01f617b664")
        val CHARACTERISTIC_RX_UUID: UUID =
            UUID.fromString("ab5e0014-5a21-4f05-bc7d-af01f617b664")
        val CHARACTERISTIC_CONF_UUID: UUID =
            UUID.fromString("ab5e0015-5a21-4f05-bc7d-af01f617b664")
        val CHARACTERISTIC_INST_WRITE_UUID: UUID =
            UUID.fromString("ab5e0016-5a21-4f05-bc7d-af01f617b664")
        val CHARACTERISTIC_EVT_NOTIFY_UUID: UUID =
            UUID.fromString("ab5e0017-5a21-4f05-bc7d-af01f617b664")

        @JvmField
        internal val DEVICE_INFORMATION_SERVICE_UUID: UUID =
            UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
        @JvmField
        internal val CHARACTERISTIC_MANUFACTURER_NAME_UUID: UUID =
            UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")
        @JvmField
        internal val CHARACTERISTIC_MODEL_NUMBER_UUID: UUID =
            UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb")
        @JvmField
        internal val CHARACTERISTIC_SERIAL_NUMBER_UUID: UUID =
            UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb")
        @JvmField
        internal val CHARACTERISTIC_FIRMWARE_REVISION_UUID: UUID =
            UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")

        val BATTERY_SERVICE_UUID: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
        val CHARACTERISTIC_BATTERY_CHECK_UUID: UUID =
            UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")

        // connection priority is only requested on this model
        private val SET_CONNECTION_PRIORITY = Build.MODEL.equals("KM1500H", ignoreCase = true)

        const val AUDIO_ROUTE_LINK: Byte = 0x01
        const val AUDIO_ROUTE_MASTER: Byte = 0x02

        const val LED_OFF: Byte = 0x00
        const val LED_ON: Byte = 0x01
        const val LED_YELLOW_BLINK: Byte = 0x02
        const val LED_RED_BLINK: Byte = 0x03
        const val LED_YELLOW_AND_SOUND: Byte = 0x04

        const val INTERVAL_FASTEST: Byte = 0x06
        const val INTERVAL_FAST: Byte = 0x08
        const val INTERVAL_NORMAL: Byte = 0x09
        const val INTERVAL_SLOW: Byte = 0x0A

        /**
         * Checks platform support, builds a manager and starts the GATT connection; a non-null
         * result means only that connectGatt returned an object, not that the link is up, which is
         * reported later through the listener.
         */
        fun connect(
            context: Context,
            miniLinkDevice: MiniLinkDevice,
            autoConnect: Boolean,
            preferredMtuSize: Int,
            listener: MiniLinkListener
        ): MiniLinkManager? {
            logger.i("connect : address(${miniLinkDevice.bluetoothDevice!!.address}), autoConnect($autoConnect), preferredMtuSize($preferredMtuSize)")

            // Without the BLE system feature no manager is created and null is returned.
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                logger.e("BLE is not supported...")
                return null
            }

            // A disabled adapter also yields null, so the caller must enable Bluetooth and call
            // again.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                logger.e("Bluetooth is disabled...")
                return null
            }

            // The dispatcher thread is not started here; it begins only when
            // onConnectionStateChange reports STATE_CONNECTED.
            val manager = MiniLinkManager(context, miniLinkDevice, preferredMtuSize, listener)
            return if (manager.connect(miniLinkDevice.bluetoothDevice!!.address, autoConnect)) manager else null
        }

        /**
         * A getter rather than a stored Tree, because a Timber tag applies only to the next log
         * call, so each use must tag again.
         */
        val logger: Timber.Tree
            get() = Timber.tag("MiniLink")
    }

    /**
     * Filled in during the handshake by the SYS_CONF_REQ completion and handed to
     * listener.onConnectionCompleted.
     */
    internal val deviceInfo = DeviceInfo()
    /**
     * Unbounded queue of pending work; execute adds to it and only the dispatcher thread takes
     * from it, so transactions run strictly in insertion order.
     */
    private val transactionQueue = LinkedBlockingQueue<BleTransaction>()
    /**
     * Holds the single transactions that have been sent and await a GATT callback; lookups run
     * inside synchronized(awaitingList) because iterating a synchronized list needs the caller to
     * hold its lock.
     */
    private val awaitingList = Collections.synchronizedList(mutableListOf<BleTransaction>())
    /**
     * Single-thread executor backing coroutineScope; close() shuts it down, so nothing should
     * launch on coroutineScope afterwards.
     */
    private val executorDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val coroutineScope = CoroutineScope(executorDispatcher)
    /**
     * Pairing retry launched when the device proves unpaired; cancelled by close, dispose and the
     * PAIRING_CMPL event.
     */
    private var pairingJob: Job? = null

    internal var audioSender: AudioSender? = null
    private var audioReceiver: AudioReceiver? = null

    /**
     * Replaced by the instance passed to onConnectionStateChange on connect and cleared by close.
     */
    var gatt: BluetoothGatt? = null
    /**
     * Set only by a successful MIC_OPEN and cleared by MIC_STOP completion or a MIC_OPEN_ERROR
     * conf.
     */
    var isMicOpen = false
        private set
    var isAudioPlaybackReady = false
        internal set
    /**
     * Copied from each transaction as the dispatcher attempts it, so it reflects the most recent
     * transaction in flight.
     */
    var isRecoverableWhenDisconnectedWithError = false
        private set

    /**
     * The BleDispatcher thread; null when no connection is active.
     */
    private var dispatcher: Thread? = null

    /**
     * Polls every 100 ms while the interface handler reports the endpoint's discovery request as
     * SENDED. It returns true as soon as the state changes, even on the first check, and false
     * once the 10-second timeout cancels the wait.
     */
    internal suspend fun checkDiscoveryResponse(): Boolean {
        try {
            withTimeout(10 * 1000L) {
                val type = miniLinkDevice.miniLinkDeviceType
                logger.d("checkDiscoveryResponse(0) = ${type.endpointType}, ${MiniLinkInterfaceHandler.isSendDiscoveryRequested(type.endpointType)}")
                // Any state other than SENDED ends the loop, so a request that was never sent also
                // counts as answered.
                while (MiniLinkInterfaceHandler.isSendDiscoveryRequested(type.endpointType) == MiniLinkHandler.DiscoveryRequestState.SENDED) {
                    logger.d("checkDiscoveryResponse(1) = ${MiniLinkInterfaceHandler.isSendDiscoveryRequested(type.endpointType)}")
                    delay(100L)
                }
                logger.d("checkDiscoveryResponse(2) =  ${MiniLinkInterfaceHandler.isSendDiscoveryRequested(type.endpointType)}")
            }
            return true
        } catch (throwable: TimeoutCancellationException) {
            val logger = logger
            logger.d("checkDiscoveryResponse() = timeout exception($throwable)")
            return false
        }
    }

    /**
     * Sends an AUTH_REQUEST with a random two-byte seed and checks the reply. If the reply proves
     * pairing, or retry is false, SYS_CONF_REQ follows with isUnpairedDevice = !isPaired. A failed
     * check with retry true sends nothing further.
     */
    internal fun checkHmac(retry: Boolean, discoverInfo: ProceedDiscoveryBody.DiscoverInfo?) {
        // a fresh seed for each request, so an earlier response can't be replayed
        val seedId = ByteArray(2).also { SecureRandom().nextBytes(it) }
        // Runs as the AUTH_REQUEST completion; the characteristic is null-tolerant, and a null
        // value or missing salt counts as not paired.
        val onResponse: (BluetoothGattCharacteristic?) -> Unit = { characteristic ->
            val value = characteristic?.value
            val salt = discoverInfo?.salt
            // the device answers with the signature of the seed, keyed by the salt
            val isPaired = value != null && !salt.isNullOrEmpty() &&
                Event(value.getOrNull(0)) == Event.AUTH_RESPONSE &&
                createSignature(seedId.toHexString(), salt).contentEquals(value.copyOfRange(1, value.size))
            if (isPaired || !retry) {
                // Traced: retry false and a bad reply send SYS_CONF_REQ(true), which starts the
                // pairing job; that job calls checkHmac(true), whose good reply sends
                // SYS_CONF_REQ(false) and reports the connection complete.
                executeInstrWriteSysConfReq(!isPaired)
            }
        }
        executeInstrWriteAuthRequest(seedId, onResponse)
    }


    /**
     * Opens the GATT client with RnGattCallback; true only means an object was returned, and the
     * dispatcher starts later from the connection callback.
     */
    private fun connect(address: String, autoConnect: Boolean): Boolean {
        logger.d("connect")

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        val remoteDevice = bluetoothAdapter.getRemoteDevice(address) ?: return false

        // From API 23 the LE transport is requested explicitly; older releases use the overload
        // without it.
        gatt =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                remoteDevice.connectGatt(context, autoConnect, RnGattCallback(), BluetoothDevice.TRANSPORT_LE)
            } else {
                remoteDevice.connectGatt(context, autoConnect, RnGattCallback())
            }

        return gatt != null
    }


    /**
     * HMAC-SHA256 over the hex-decoded encKey, keyed with the hex-decoded HMAC argument; both
     * strings must be valid hex, and the result is the 32-byte MAC compared against the device
     * reply.
     */
    internal fun createSignature(encKey: String, HMAC: String): ByteArray {
        val sha256_HMAC = Mac.getInstance("HmacSHA256")
        val secret_key = SecretKeySpec(HMAC.decodeHexToByteArray(), "HmacSHA256")
        sha256_HMAC.init(secret_key)
        return sha256_HMAC.doFinal(encKey.decodeHexToByteArray())
    }

    /**
     * Wraps several transactions in one Group so they run back to back on the dispatcher, with one
     * completion or error callback for the whole group.
     */
    fun execute(
        vararg transactions: BleTransaction,
        onComplete: () -> Unit = {},
        onError: (Throwable) -> Unit = {}
    ) {
        execute(Group(*transactions, onComplete = onComplete, onError = onError))
    }

    /**
     * The device may answer with AUTH_RESPONSE or AUTH_INFO_NEEDED; both are accepted events, so
     * checkHmac must inspect byte 0 itself.
     */
    internal fun executeInstrWriteAuthRequest(
        seedId: ByteArray,
        completion: (BluetoothGattCharacteristic?) -> Unit = {}
    ) {
        execute(InstrWrite(
            instr = Instr.AUTH_REQUEST,
            payload = seedId,
            uuid = CHARACTERISTIC_EVT_NOTIFY_UUID,
            events = arrayOf(Event.AUTH_RESPONSE, Event.AUTH_INFO_NEEDED),
            onComplete = completion
        ))
    }

    /**
     * Requests the system configuration, stores charging and volume from the SYS_CONF reply, then
     * either finishes the connection or starts pairing. A reply of [0x04, 0x01, 0x05] gives
     * isCharging true and volumeLevel 5; missing bytes give false and 0.
     */
    internal fun executeInstrWriteSysConfReq(isUnpairedDevice: Boolean) {
        execute(
            InstrWrite(
                instr = Instr.SYS_CONF_REQ,
                uuid = CHARACTERISTIC_EVT_NOTIFY_UUID,
                events = arrayOf(Event.SYS_CONF),
                onComplete = { characteristic ->
                    val isCharging: Boolean = characteristic?.value?.getOrNull(1) == 1.toByte()
                    val volumeLevel: Byte = characteristic?.value?.getOrNull(2) ?: 0.toByte()
                    deviceInfo.isCharging = isCharging
                    deviceInfo.volumeLevel = volumeLevel.toInt()
                    logger.d(deviceInfo.toString())
                }
            ),
            onComplete = {
                logger.d("handshakes finished and device info received : $deviceInfo")
                if (!isUnpairedDevice) {
                    // A paired device completes the connection here with false as the second
                    // argument, while the PAIRING_CMPL event reports true.
                    listener.onConnectionCompleted(deviceInfo, false)
                } else {
                    // Runs off the dispatcher thread so the 100 ms polling in
                    // checkDiscoveryResponse never blocks the GATT transaction queue.
                    pairingJob = GlobalScope.launch(Dispatchers.Default) {
                        if (checkDiscoveryResponse()) {
                            checkHmac(true, getDiscoverInfo())
                        }
                    }
                }
            },
            onError = { error -> listener.onError(error) }
        )
    }

    /**
     * Reads the stored discovery JSON for the fixed MINILINKSOM endpoint and device id, parses it
     * with Gson and returns null when the stored string, the salt or the seed list is empty.
     */
    internal fun getDiscoverInfo(): ProceedDiscoveryBody.DiscoverInfo? {
        val key = "${MiniLinkDevice.Type.MINILINKSOM.endpointType}/${MiniLinkDevice.MINILINKSOM_DEVICE_ID.toHexString()}"
        val jsonData = KakaoI.getSuite().favor.get(key, "")
        if (jsonData.isNullOrEmpty()) {
            val logger = logger
            logger.d("getDiscoverInfo() : MINILINKSOM jsonData is null or empty($jsonData)")
            return null
        }
        val discoverInfo = Gson().fromJson(jsonData, ProceedDiscoveryBody.DiscoverInfo::class.java)
        logger.d("getDiscoverInfo(1) = $discoverInfo")
        val salt = discoverInfo.salt
        // checkHmac treats a null result as "no salt", so the pairing check then fails.
        if (salt.isNullOrEmpty() || discoverInfo.seedList.isEmpty()) {
            val logger = logger
            logger.d("getDiscoverInfo() MINILINKSOM salt or seedList is null or empty($discoverInfo)")
            return null
        }
        return discoverInfo
    }

    /**
     * Turns the play LED on or off, but does nothing while the agent is RECOGNIZING.
     */
    private fun handlePlayLed(flag: Boolean) {
        logger.d("handlePlayLed() = $flag, ${KakaoI.getAgent().state}")
        if (KakaoI.getAgent().state != KakaoIAgent.State.RECOGNIZING) {
            execute(
                InstrWrite(
                    instr = Instr.LED_PLAY,
                    payload = byteArrayOf((if (flag) LED_ON else LED_OFF).toInt().toByte())
                )
            )
        }
    }

    /**
     * Starts a fresh dispatcher thread for this connection. It takes transactions from
     * transactionQueue one by one and runs each to completion before taking the next.
     */
    private fun start(gatt: BluetoothGatt) {
        // Stops any earlier dispatcher and clears the queue, so a reconnect never leaves two
        // threads sending on the same GATT.
        stop()

        val name = "BleDispatcher-${gatt.device.address}"
        dispatcher = object: Thread(name) {

            // Groups are expanded recursively and their members consumed in order; a single
            // transaction is registered in awaitingList before sending, so its callback can find
            // it.
            private fun consume(transaction: BleTransaction) {

                when (transaction) {
                    is Group -> {
                        // A member consumes fully, including its retries, before the next member
                        // starts.
                        while (transaction.hasNext && !isInterrupted) {
                            val tx = transaction.next()
                            consume(tx)
                            // A failure cancels the group with that member's error unless the
                            // member is immune to failure.
                            if (tx.isFailed && !tx.isImmuneToFailure) {
                                transaction.cancel(tx.error!!)
                            }
                        }
                        // The group's own callback fires once, after its members, and picks error
                        // or completion from the group's final failed state.
                        if (transaction.isFailed) {
                            transaction.fireError()
                        } else {
                            transaction.fireCompletion()
                        }
                    }
                    else -> {
                        // Added before consumeImpl sends, so a fast callback cannot arrive before
                        // the transaction is findable.
                        awaitingList.add(transaction)
                        consumeImpl(transaction)
                    }
                }
            }

            // Sends one transaction and blocks on its lock until a callback unlocks it. On failure
            // it retries while countDownRetry allows, sleeping 10 ms between tries. Exactly one of
            // fireError or fireCompletion runs, and the transaction always leaves awaitingList
            // afterwards.
            private fun consumeImpl(transaction: BleTransaction) {
                do {
                    // Recorded per attempt, so the flag follows whichever transaction is currently
                    // being sent.
                    isRecoverableWhenDisconnectedWithError = transaction.isRecoverableWhenDisconnectedWithError

                    logger.d("consumeImpl() = ${transaction.delayTime}")
                    if (transaction.delayTime > 0) {
                        sleep(transaction.delayTime)
                    }

                    transaction.sendSignal(gatt)

                    // A false result from lock() is recorded as a timeout error, which the retry
                    // logic then treats like any other failure.
                    if (!transaction.lock()) {
                        transaction.error = MiniLinkException("timed out : $transaction")
                    }

                    val error = transaction.error
                    if (transaction.isFailed) {
                        // When no retries remain, the error is reported; exceptions thrown by the
                        // callback are logged so they cannot kill the dispatcher.
                        if (!transaction.countDownRetry()) {
                            try {
                                transaction.fireError()
                            } catch (t: Throwable) {
                                logger.e(t)
                            } finally {
                                // Removal in finally keeps awaitingList from holding a finished
                                // transaction, which would otherwise capture later callbacks.
                                awaitingList.remove(transaction)
                            }
                            break
                        }

                        logger.e("failed to execute. try again $transaction (cause: ${error?.message})")
                        // The transaction stays in awaitingList across retries, so the retried
                        // send is matched to the same entry.
                        sleep(10)
                    } else {
                        try {
                            transaction.fireCompletion()
                        } catch (t: Throwable) {
                            logger.e(t)
                        } finally {
                            awaitingList.remove(transaction)
                        }
                        break
                    }

                } while (true)
            }

            // Runs until interrupted. An InterruptedException from take or from a sleep inside
            // consumeImpl ends the thread, while any other throwable is logged and the loop
            // continues with the next transaction.
            override fun run() {
                while (!isInterrupted) {
                    try {
                        // Blocks while the queue is empty.
                        val transaction = transactionQueue.take()
                        consume(transaction)
                    } catch (e: InterruptedException) {
                        logger.d("dispatcher interrupted")
                        break
                    } catch (t: Throwable) {
                        logger.e(t)
                    }
                }
            }
        }
            .apply { start() }
    }

    /**
     * Drops every queued, unsent transaction without calling its callbacks, then interrupts the
     * dispatcher.
     */
    private fun stop() {
        transactionQueue.clear()
        dispatcher?.interrupt()
        dispatcher = null
    }

    /**
     * Resets local playback state whenever the stream ends, whether it was stopped on request or
     * by the device, and returns the connection to balanced priority.
     */
    private fun stopAudioPlaybackImpl() {
        audioSender?.getToLogString()?.let { logPacketLoss("AudioSender", it) }
        isAudioPlaybackReady = false
        audioSender = null
        setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED)
    }

    /**
     * Final teardown: cancels pairing, stops the dispatcher, shuts the executor and closes the
     * GATT client; the manager is not reusable afterwards.
     */
    fun close() {
        logger.d("close")

        // A pairing job still polling would otherwise enqueue more work after close.
        pairingJob?.cancel()

        stop()
        executorDispatcher.close()

        gatt?.close()
        gatt = null
    }

    /**
     * AudioConsumer entry point; returns false and drops the data while no AudioSender is set,
     * otherwise hands the bytes to the sender and returns true.
     */
    override fun consume(data: ByteArray, bytesRead: Int): Boolean {
        val sender = audioSender
        return if (sender == null) {
            logPacketLoss("MiniLinkManager", "data skipped because sender is not ready. $bytesRead bytes ${Thread.currentThread().name}")
            false
        } else {
            sender.process(data, bytesRead)
            true
        }
    }

    /**
     * Only asks for a disconnect; the GATT object stays open, and the resulting STATE_DISCONNECTED
     * callback stops the dispatcher.
     */
    fun dispose() {
        logger.d("dispose")

        pairingJob?.cancel()

        gatt?.disconnect()
    }

    /**
     * Only enqueues; the result is the queue's add result, and the work runs later on the
     * dispatcher thread.
     */
    fun execute(transaction: BleTransaction): Boolean = transactionQueue.add(transaction)

    /**
     * Has no effect unless the device model matched at class load, and none while gatt is null.
     */
    fun setConnectionPriority(priority: Int) {
        if (SET_CONNECTION_PRIORITY) {
            gatt?.requestConnectionPriority(priority)
        }
    }

    /**
     * Sets the play LED, then sends STR_START and waits for STR_READY or STR_ERROR on CONF.
     * onComplete receives true only when the reply's first byte is STR_READY, and it then also
     * raises connection priority.
     */
    fun startAudioPlayback(ledOff: Boolean, onComplete: (Boolean) -> Unit) {
        handlePlayLed(!ledOff)

        // Payload byte 1 is the low 8 bits of the next audio serial number; a serial of 300 gives
        // 300 and 0xFF = 44 (0x2C).
        execute(ControlWrite(Ctrl.STR_START,
            payload = byteArrayOf(0, (AudioSender.getNextAudioPacketSerialNo().get() and 0xFF).toByte()),
            uuid = CHARACTERISTIC_CONF_UUID,
            confs = arrayOf(Conf.STR_READY, Conf.STR_ERROR),
            precondition = {
                if (isMicOpen) {
                    // An open mic blocks playback with an error; otherwise the precondition value
                    // is true only when playback is not already ready.
                    MiniLinkException("mic is opened. cannot start audio playback.").left()
                } else {
                    (!isAudioPlaybackReady).right()
                }
            },
            onComplete = { characteristic ->
                isAudioPlaybackReady = characteristic?.value?.getOrNull(0) == Conf.STR_READY.code
                if (isAudioPlaybackReady) {
                    // High priority is held until stopAudioPlaybackImpl restores balanced.
                    setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                }
                onComplete(isAudioPlaybackReady)
            },
            onError = { error -> logger.e(error) }
        ))
    }

    /**
     * Sends MIC_OPEN, and on completion marks the mic open, raises priority and creates the
     * AudioReceiver that onCharacteristicChanged feeds RX data into.
     */
    fun startRecording(
        onNext: (ByteArray) -> Boolean,
        onError: (Throwable) -> Unit
    ) {
        execute(
            ControlWrite(
                Ctrl.MIC_OPEN,
                precondition = {
                    if (isAudioPlaybackReady) {
                        // Open playback queues a stop and fails this MIC_OPEN, so the caller has
                        // to retry after the stream closes.
                        stopAudioPlayback()
                        MiniLinkException("audio stream is opened. close it first.").left()
                    } else {
                        (!isMicOpen).right()
                    }
                },
                onComplete = { characteristic ->
                    logger.d("mic open")
                    isMicOpen = true
                    setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                    audioReceiver = AudioReceiver(onNext)
                },
                onError = onError
            )
        )
    }

    /**
     * Payload 1 starts ringing, and stopRinging sends the same instruction with 0.
     */
    fun startRinging() {
        execute(InstrWrite(Instr.RINGING, byteArrayOf(1)))
    }

    /**
     * Completes only once the device sends a HANDLE_CMPL event, not when the write is
     * acknowledged.
     */
    fun startWaitLed() {
        execute(InstrWrite(
            instr = Instr.WAIT_SIGNAL,
            uuid = CHARACTERISTIC_EVT_NOTIFY_UUID,
            events = arrayOf(Event.HANDLE_CMPL)
        ))
    }

    /**
     * Sends STR_STOP, waits for STR_STOP_CMPL or STR_ERROR, and resets playback state in both
     * cases. doAction runs after a non-null reply or on error, but not when completion delivers a
     * null characteristic.
     */
    fun stopAudioPlayback(doAction: (() -> Unit)? = null) {
        handlePlayLed(false)

        execute(
            ControlWrite(
                Ctrl.STR_STOP,
                uuid = CHARACTERISTIC_CONF_UUID,
                confs = arrayOf(Conf.STR_STOP_CMPL, Conf.STR_ERROR),
                precondition = { isAudioPlaybackReady.right() },
                onComplete = { characteristic: BluetoothGattCharacteristic? ->
                    if (characteristic != null) {
                        // A reply without a first byte is treated as STR_ERROR.
                        val code = characteristic.value?.getOrNull(0) ?: Conf.STR_ERROR.code
                        if (code == Conf.STR_STOP_CMPL.code) {
                            logger.d("stream closed")
                            stopAudioPlaybackImpl()
                        } else {
                            logger.e("STR_ERROR occurred when trying to close stream")
                            stopAudioPlaybackImpl()
                        }

                        doAction?.invoke()
                    }
                },
                onError = { doAction?.invoke() }
            )
        )
    }

    /**
     * Sends MIC_STOP, waits for VOICE_STOP_CMPL and releases the receiver; onFinish is true only
     * when a characteristic arrived, and false on error.
     */
    fun stopRecording(onFinish: (Boolean) -> Unit) {
        execute(
            ControlWrite(
                Ctrl.MIC_STOP,
                uuid = CHARACTERISTIC_CONF_UUID,
                confs = arrayOf(Conf.VOICE_STOP_CMPL),
                precondition = { isMicOpen.right() },
                onComplete = { characteristic: BluetoothGattCharacteristic? ->
                    if (characteristic != null) {
                        logger.d("mic closed")
                        audioReceiver?.close()
                        audioReceiver = null
                        setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED)
                        isMicOpen = false
                    }
                    onFinish(characteristic != null)
                },
                onError = { onFinish(false) }
            )
        )
    }

    fun stopRinging() {
        execute(InstrWrite(Instr.RINGING, byteArrayOf(0)))
    }

    /**
     * Sends CANCEL_CMD to end the wait signal started by startWaitLed.
     */
    fun stopWaitLed() {
        execute(InstrWrite(Instr.CANCEL_CMD))
    }

    /**
     * Mutable snapshot of the device; mtuSize defaults to 23, the BLE default ATT MTU, and
     * batteryLevel to 100 until updated.
     */
    data class DeviceInfo(
        var manufacture: String? = null,
        var model: String? = null,
        var firmwareVersion: String? = null,
        var serialNumber: String? = null,
        var mtuSize: Int = 23,
        var batteryLevel: Int = 100,
        var isCharging: Boolean = false,
        var volumeLevel: Int = 0
    )

    /**
     * Common byte code for commands and notifications.
     */
    interface Code {
        val code: Byte

        /**
         * The byte is printed unsigned in two hex digits, so STR_REQUEST_DATA prints as
         * STR_REQUEST_DATA[AC].
         */
        fun codeToString(): String = "[${String.format("%02X", code)}]"
    }

    interface Notification : Code

    /**
     * Codes received in byte 0 of CONF notifications; the codes are byte values and must stay
     * distinct for lookup to work.
     */
    @Keep
    enum class Conf(override val code: Byte) : Notification {

        VOICE_START(0x08),
        STR_READY(0x0C),
        STR_REQUEST_DATA(0xAC.toByte()),
        MIC_OPEN_ERROR(0x0D),
        STR_ERROR(0x0E),
        STR_STOP_CMPL(0x0A),
        VOICE_STOP_CMPL(0x09);

        override fun toString(): String = name + codeToString()

        companion object {
            // Returns null for a null byte or an unknown code; callers fall into their else branch
            // and log it.
            operator fun invoke(b: Byte?) = values().firstOrNull { b != null && b == it.code }
        }
    }

    /**
     * Codes received in byte 0 of EVT_NOTIFY notifications; lookup works the same way as Conf.
     */
    @Keep
    enum class Event(override val code: Byte) : Notification {

        HANDLE_CMPL(0x00),
        TALK_BUTTON_CLICKED(0x01),
        WAKEUP_LONG_CLICKED(0x02),
        PAIRING_CMPL(0x03),
        SYS_CONF(0x04),
        STOP_KEEP_CONNECTION(0x0A),
        CHARGING_STATE(0x0B),

        VOLUME_UP(0x20),
        VOLUME_DOWN(0x21),

        VOLUME_UP_LONG(0x28),
        VOLUME_DOWN_LONG(0x29),

        AUTH_RESPONSE(0x91.toByte()),
        AUTH_INFO_NEEDED(0x92.toByte()),
        
        HF_CONN_STATE(0xE1.toByte());


        override fun toString(): String = name + codeToString()

        companion object {
            operator fun invoke(b: Byte?) = values().firstOrNull { b != null && b == it.code }
        }
    }

    /**
     * Instruction codes written by InstrWrite; distinct from Ctrl, so the same byte value can
     * appear in both enums.
     */
    @Keep
    enum class Instr(override val code: Byte) : Code {

        CANCEL_CMD(0x00),
        FIND_ME(0x01),
        REMOVE_CENTRAL(0x02),
        CONNECTION_INTERVAL(0x03),
        SYS_CONF_REQ(0x04),
        WAIT_SIGNAL(0x05),
        MSG_READ(0x06),
        REPEAT_CMD(0x07),
        AUDIO_LINK(0x08),
        HFP_CONNECT(0x0A),
        HFP_DISCONNECT(0x0B),
        HANG_UP_CALL(0x0C),
        HFP_DISCOVERABLE(0x0D),
        CALL_DIAL(0x0E),

        AUTH_REQUEST(0x11),

        VOLUME_UP(0x20),
        VOLUME_DOWN(0x21),
        AUDIO_MASTER(0x22),
        MSG_SEND(0x24),
        AUDIO_ROUTE_SYNC(0x25),
        LED_PLAY(0x26),
        RINGING(0x28),
        HOST_OS_INFORM(0x30),
        VOLUME_SET(0x33),

        STATE_REQ(0xE1.toByte());

        override fun toString(): String = name + codeToString()
    }

    /**
     * Control codes written by ControlWrite to manage the mic and the playback stream.
     */
    @Keep
    enum class Ctrl(override val code: Byte) : Code {

        MIC_OPEN(0x0C),
        MIC_STOP(0x0D),
        STR_START(0x0E),
        STR_STOP(0x0F);

        override fun toString(): String = name + codeToString()
    }

    /**
     * Routes GATT callbacks first to the awaiting transaction they complete, then to the listener,
     * which gets every callback except onMtuChanged.
     */
    private inner class RnGattCallback : BluetoothGattCallback() {

        /**
         * A notification first goes to the first awaiting Write that is interested in it; only
         * when that Write does not consume it is it decoded by UUID. The raw callback is always
         * forwarded at the end.
         */
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Only the first Write found is considered; if it is not interested, the notification
            // falls through to the unsolicited handling below.
            val worker = (synchronized(awaitingList) { awaitingList.find { it is Write<*> } } as? Write<*>)?.takeIf { it.isInterestedIn(characteristic) }
            val notified = worker?.notified(characteristic) ?: false
            logger.d("onCharacteristicChanged() : ${worker}, $notified")
            if (notified) {
                if (worker?.isFinished == true) {
                    // 성공적으로 Notify를 받았다면 이전 transaction을 unlock함.
                    worker.unlock()
                }
            } else {
                // Unsolicited notifications: the first byte selects the Conf or Event code and
                // later bytes carry arguments.
                when (characteristic.uuid) {
                    CHARACTERISTIC_CONF_UUID -> {
                        val value = characteristic.value
                        val code = value?.getOrNull(0)
                        val conf = Conf(code)
                        logger.d("conf $conf received. (${gatt.device})")
                        when (conf) {
                            Conf.VOICE_START -> listener.onWakeUpClicked()
                            // The device requests more audio; byte 1 becomes the maximum sequence
                            // number before the sender pushes its next chunk.
                            Conf.STR_REQUEST_DATA -> {
                                val seq = characteristic.value?.getOrNull(1)
                                AudioSender.setMaxAudioPacketSequenceNo(seq)
                                audioSender?.processNextChunk()
                            }
                            // Only the flag is reset; no listener callback is made for this error.
                            Conf.MIC_OPEN_ERROR -> {
                                logger.e("failed to open mic(MIC_OPEN_ERROR)")
                                isMicOpen = false
                            }
                            // Device-side stream failure: playback state is reset and the listener
                            // is told.
                            Conf.STR_ERROR -> {
                                logger.e("stream closed by accident. (STR_ERROR)")
                                stopAudioPlaybackImpl()
                                listener.onStreamError()
                            }
                            // An unrequested stop also resets playback state, without notifying
                            // the listener.
                            Conf.STR_STOP_CMPL -> {
                                logger.e("stream closed by accident. (STR_STOP_CMPL)")
                                stopAudioPlaybackImpl()
                            }
                            else -> logger.e("Unhandled Conf : ${conf ?: code}")
                        }
                    }

                    CHARACTERISTIC_EVT_NOTIFY_UUID -> {
                        val value = characteristic.value
                        val code = value?.getOrNull(0)
                        val event = Event(code)
                        logger.d("event $event received. (${gatt.device})")
                        when (event) {
                            Event.TALK_BUTTON_CLICKED -> listener.onTalkButtonClicked()
                            Event.WAKEUP_LONG_CLICKED -> listener.onWakeUpLongClicked()
                            Event.PAIRING_CMPL -> {
                                pairingJob?.cancel()
                                listener.onConnectionCompleted(deviceInfo, true)
                            }
                            // Same layout as the SYS_CONF_REQ reply: byte 1 equal to 1 means
                            // charging, byte 2 is the volume, and a missing byte gives false or 0.
                            Event.SYS_CONF -> {
                                val value = characteristic.value
                                val isCharging = value?.getOrNull(1)?.equals(1.toByte()) ?: false
                                val volumeLevel = characteristic.value?.getOrNull(2) ?: 0.toByte()
                                listener.onSystemInfo(isCharging, volumeLevel.toInt())
                            }
                            Event.CHARGING_STATE -> listener.onChargingStateChanged(
                                characteristic.value?.getOrNull(1) == 1.toByte()
                            )
                            Event.STOP_KEEP_CONNECTION -> listener.onStopKeepConnection()
                            Event.VOLUME_UP -> listener.onVolumeClicked(true)
                            Event.VOLUME_DOWN -> listener.onVolumeClicked(false)
                            // Logged only; byte 1 is the connected flag and byte 2 the
                            // discoverable flag.
                            Event.HF_CONN_STATE -> {
                                val value = characteristic.value
                                val isConnected = value?.getOrNull(1)?.equals(1.toByte()) ?: false
                                val isDiscoverable = characteristic.value?.getOrNull(2)?.equals(1.toByte()) ?: false
                                logger.d("HFP STATE (connected: $isConnected, discoverable: $isDiscoverable)")
                            }
                            Event.VOLUME_UP_LONG -> listener.onVolumeLongClicked(true)
                            Event.VOLUME_DOWN_LONG -> listener.onVolumeLongClicked(false)
                            else -> logger.e("Unhandled Event : ${event ?: code}")
                        }
                    }

                    // Mic audio goes to the receiver that MIC_OPEN created; after MIC_STOP the
                    // data is logged and dropped.
                    CHARACTERISTIC_RX_UUID -> {
                        val receiver = audioReceiver
                        if (receiver != null) {
                            receiver.process(characteristic.value)
                        } else {
                            val value = characteristic.value
                            logger.e("rx(${value?.size} bytes) received but this device has been required to close the stream (${gatt.device})")
                        }
                    }
                }
            }

            // Runs even when a transaction consumed the notification.
            listener.onCharacteristicChanged(gatt, characteristic)
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            // Matched by characteristic UUID, then given the result and unlocked so the dispatcher
            // continues.
            val worker = (synchronized(awaitingList) { awaitingList.find { it is Read && characteristic.uuid == it.characteristicUuid } } as? Read)
            if (worker != null) {
                (worker).let {
                    it.executed(characteristic, status)
                    it.unlock()
                }
            }

            listener.onCharacteristicRead(gatt, characteristic, status)
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            val worker = (synchronized(awaitingList) { awaitingList.find { it is Write<*> && characteristic.uuid == it.characteristicUuid } } as? Write<*>)
            // Unlocks only when written accepts the callback and isFinished is true; otherwise the
            // dispatcher keeps waiting, for example for a notification handled in
            // onCharacteristicChanged.
            if ((worker?.written(characteristic, status) == true)) {
                if (worker.isFinished) {
                    worker.unlock()
                }
            }

            listener.onCharacteristicWrite(gatt, characteristic, status)
        }

        /**
         * The listener sees the raw state first. On connect the dispatcher starts before service
         * discovery, so queued transactions can run as soon as the services exist.
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            val logger = logger
            logger.d("onConnectionStateChange(status=$status, newState=${newState.toStateText()})")

            listener.onConnectionStateChange(gatt, status, newState)

            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // Stores the callback's instance so transactions and later calls use the
                    // connected object.
                    this@MiniLinkManager.gatt = gatt
                    start(gatt)

                    // onServicesDiscovered
                    gatt.discoverServices()
                }

                // Queued transactions are dropped, and the dispatcher thread is interrupted.
                BluetoothProfile.STATE_DISCONNECTED -> {
                    stop()
                }
            }
        }

        /**
         * Completes the WriteDescriptor waiting on the same descriptor UUID.
         */
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val worker = synchronized(awaitingList) { awaitingList.find {
            it is WriteDescriptor && descriptor.uuid == it.descriptorUuid
            } } as? WriteDescriptor

            if (worker != null) {
                worker.executed(descriptor, status)
                worker.unlock()
            }

            listener.onDescriptorWrite(gatt, descriptor, status)
        }

        /**
         * Completes a pending MTU request by type alone; this result is not forwarded to the
         * listener.
         */
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            val worker = (synchronized(awaitingList) { awaitingList.find { it is RequestMtu } }) as? RequestMtu

            if (worker != null) {
                worker.executed(mtu, status)
                worker.unlock()
            }
        }

        /**
         * The two-argument onServicesDiscovered runs in a coroutine, off the callback thread;
         * Dispatchers.Default in launch replaces the scope's single-thread executor.
         */
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            logger.d("onServicesDiscovered: $status")

            listener.onServicesDiscovered(gatt, status)
            coroutineScope.launch(Dispatchers.Default) {
                onServicesDiscovered(status, gatt)
            }
        }

        /**
         * Readable names for connection-state logging; unexpected values print STATE_UNKNOWN.
         */
        private fun Int.toStateText(): String {
            return when (this) {
                BluetoothProfile.STATE_DISCONNECTED -> "STATE_DISCONNECTED"
                BluetoothProfile.STATE_CONNECTED -> "STATE_CONNECTED"
                BluetoothProfile.STATE_CONNECTING -> "STATE_CONNECTING"
                BluetoothProfile.STATE_DISCONNECTING -> "STATE_DISCONNECTING"
                else -> "STATE_UNKNOWN"
            }
        }
    }
}
