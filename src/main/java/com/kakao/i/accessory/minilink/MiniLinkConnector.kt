/*
 * Connects a MiniLink Bluetooth accessory and wires it into the KakaoI audio, speech-recognition
 * and IoT layers. connect() starts a MiniLinkManager with a listener built by
 * connectStateCallback(). When the device reports its info, onConnectionCompleted copies it into
 * the device, waits for the headset profile to drop, and then calls establishConnection.
 * establishConnection registers an audio route, a MiniLinkAudioRoutable and an agent listener that
 * streams microphone packets into the recognition sink, while button callbacks become wake-up,
 * talk, volume and media actions. close() undoes those registrations at most once, guarded by the
 * closed flag, and may start a reconnect; disconnect, destroy and a GATT disconnect all lead
 * there.
 */
package com.kakao.i.accessory.minilink

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.view.KeyEvent
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.AccessoryConnector
import com.kakao.i.accessory.Version
import com.kakao.i.accessory.minilink.handler.MiniLinkInterfaceHandler
import com.kakao.i.accessory.minilink.internal.BleAudioProcessor
import com.kakao.i.accessory.minilink.internal.InstrWrite
import com.kakao.i.accessory.minilink.internal.MiniLinkException
import com.kakao.i.accessory.minilink.internal.MiniLinkListener
import com.kakao.i.accessory.minilink.internal.MiniLinkManager
import com.kakao.i.accessory.minilink.internal.logPacketLoss
import com.kakao.i.iot.Event
import com.kakao.i.iot.IoT
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.AudioRoutable
import com.kakao.i.master.AudioRoutableAudioProcessor
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.service.Recognition
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okio.BufferedSink
import okio.ForwardingSource
import okio.buffer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Manages one connection attempt for one device. onComplete and onError are vars so
 * removeCallbacks can drop them. retryCount only matters when a GATT disconnect happens: a retry
 * is attempted only if it is 0, and retryCount + 1 is passed as the retry's delay.
 */
class MiniLinkConnector(
    private val miniLinkDevice: LocalMiniLinkDevice,
    private val token: String?,
    private val autoConnect: Boolean,
    private val retryCount: Int,
    private var onComplete: ((AbsAccessory) -> Unit)? = null,
    private var onError: ((Throwable) -> Unit)? = null
) : AccessoryConnector {
    private companion object {
        val logger get() = AccessoriesManager.logger

        /**
         * Milliseconds. For the wake-up button it is a throttle window, so clicks within 500 ms of
         * an accepted click are dropped. For the talk button it is a debounce gap, so clicks are
         * counted until 500 ms pass with no click.
         */
        const val DOUBLE_CLICK_TIMEOUT = 500L
    }

    private val audioMaster = KakaoI.getAudioMaster()
    /**
     * Added to the device in establishConnection and removed in close. It sends a Notified update
     * on every route change, whichever way the boolean goes.
     */
    private val audioRouteChangeListener =
        object : MiniLinkDevice.AudioRouteChangeListener {
            override fun onAudioRouteChanged(audioRoute: Boolean) {
                MiniLinkInterfaceHandler.sendNotified(miniLinkDevice)
            }
        }
    /**
     * Makes close() run only once, although disconnect() and onConnectionStateChange can both
     * reach it.
     */
    private var closed = false
    /**
     * Assigned in establishConnection, which also stores it in audioMaster.audioRoutables under
     * the serial number.
     */
    private lateinit var audioRoutable: MiniLinkAudioRoutable
    /**
     * Never reset, so each connector runs the setup in onConnectionCompleted at most once, even if
     * the callback fires again.
     */
    private val isOnConnectionCompleted = AtomicBoolean(false)
    private var agentListener: KakaoIAgent.Listener? = null

    /**
     * The last contentChannel passed to play. It is replayed when the audio route switches back to
     * this device.
     */
    private var isContentChannel = false
    /**
     * Set only when MiniLinkManager.connect returns a manager, so most uses go through ?.;
     * establishConnection uses !! and relies on connect having succeeded.
     */
    private var miniLinkManager: MiniLinkManager? = null
    /**
     * Supplies BLE audio processors for this device's route. As an AudioStateChangeListener it
     * stops playback when another target starts or this target stops, and it listens only after
     * play's ready callback signalled true.
     */
    private inner class MiniLinkAudioRoutable(
        private val miniLinkManager: MiniLinkManager
    ) : AudioRoutable, AudioMaster.AudioStateChangeListener {
        /**
         * The route-change callback compares the new target with the serial number. A match
         * replays play with the stored isContentChannel, and any other target stops routing.
         */
        override fun createAudioProcessor(tag: String): AudioRoutableAudioProcessor =
            object : AudioRoutableAudioProcessor(
                BleAudioProcessor(miniLinkManager),
                { target ->
                    logger.d("audio route changed to $target")
                    if (target == miniLinkDevice.serialNumber) {
                        play("audioRouteChanged", isContentChannel)
                    } else {
                        stopRouting()
                    }
                }
            ) {

                override val target: String
                    get() = miniLinkDevice.serialNumber

                // Both properties forward to the delegate only when it is a BleAudioProcessor.
                // Otherwise isPlayable reads true, isRoutable reads false, and writes are dropped
                // by yielding Unit.
                override var isPlayable: Boolean
                    get() = (delegate as? BleAudioProcessor)?.isPlayable ?: true
                    set(value) = (delegate as? BleAudioProcessor)?.run {
                        this.isPlayable = value
                    } ?: Unit

                override var isRoutable: Boolean
                    get() = (delegate as? BleAudioProcessor)?.run {
                        isRoutable
                    } ?: false
                    set(value) = (delegate as? BleAudioProcessor)?.run {
                        this.isRoutable = value
                    } ?: Unit
            }


        /**
         * Removes the listener before stopping playback, so no further state callbacks re-enter
         * while the BLE stream is torn down.
         */
        fun stopRouting() {
            KakaoI.getAudioMaster().removeAudioStateChangeListener(this)
            miniLinkManager.stopAudioPlayback()
        }

        override fun onAudioStateChanged(target: String, playing: Boolean) {
            // && binds tighter than ||. For serial A: target B with playing=true stops; A with
            // playing=false stops; A with playing=true and B with playing=false do nothing.
            if (target != miniLinkDevice.serialNumber && playing || (target == miniLinkDevice.serialNumber && !playing)) {
                logger.d("stopped")
                stopRouting()
            }
        }

        /**
         * Returns false without touching the device when the audio master is not playing this
         * serial number. Otherwise it starts BLE playback and returns true at once, before the
         * device is ready; the ready callback then rechecks that the master is still playing this
         * serial, because that can change while waiting.
         */
        override fun play(
            cause: String,
            contentChannel: Boolean,
            actionWhenReady: (() -> Unit)?
        ): Boolean {
            this@MiniLinkConnector.isContentChannel = contentChannel
            val audioMaster = KakaoI.getAudioMaster()
            if (audioMaster.isPlaying(miniLinkDevice.serialNumber)) {
                miniLinkManager.startAudioPlayback(contentChannel) { ready ->
                    if (audioMaster.isPlaying(miniLinkDevice.serialNumber)) {
                        logger.d("[${miniLinkDevice.serialNumber}] ready to play. signal=$ready")
                        logPacketLoss("MiniLinkConnector", "ready to play")
                        // The listener is added only on a true signal. On false, actionWhenReady
                        // still runs, but later audio state changes will not stop routing through
                        // this path.
                        if (ready) audioMaster.addAudioStateChangeListener(this)
                        actionWhenReady?.invoke()
                    } else {
                        stopRouting()
                    }
                }
                return true
            } else {
                return false
            }
        }
    }

    /**
     * Builds a new listener, with its own click subjects and subscriptions, on each connect()
     * call.
     */
    private fun connectStateCallback(): MiniLinkListener =
        object : MiniLinkListener() {
            // Wake-up clicks pass through throttleFirst, so the first one is handled and repeats
            // within 500 ms are ignored. Talk clicks are buffered until a 500 ms quiet gap and
            // then emitted as a list whose size is the click count.
            private val wakeUpButtonDetectSubject = PublishSubject.create<Boolean>()
            private val customButtonDetectSubject = PublishSubject.create<Unit>()

            init {
                // Clicks are dropped while the device is updating or disconnected. If
                // MiniLinkCallManager does not consume the action, the inflow is "type/deviceId",
                // or just type when deviceId is null, and it is mapped by getInflowByType before
                // the wake-up is triggered.
                wakeUpButtonDetectSubject
                    .throttleFirst(DOUBLE_CLICK_TIMEOUT, TimeUnit.MILLISECONDS)
                    .filter { !miniLinkDevice.isUpdating && miniLinkDevice.isConnected }
                    .subscribe {
                        if (!MiniLinkCallManager.handleAction(miniLinkDevice.serialNumber, MiniLinkAction.WAKE_UP)) {
                            val inflow = miniLinkDevice.deviceId?.let { deviceId ->
                                "${miniLinkDevice.type}/$deviceId"
                            } ?: miniLinkDevice.type
                            val sendingInflow = MiniLinkDevice.getInflowByType(inflow, miniLinkDevice.serialNumber)
                            AccessoriesManager.callback.onWakeupTriggered(
                                sendingInflow,
                                false
                            )
                        }
                    }

                customButtonDetectSubject.run {
                    // The debounce output closes each buffer. Clicks at 0 and 300 ms with none
                    // after give one list of size 2 (double press); clicks at 0 and 600 ms give
                    // two lists of size 1. Three or more clicks hit else and are ignored.
                    buffer(debounce(DOUBLE_CLICK_TIMEOUT, TimeUnit.MILLISECONDS))
                        .filter { !miniLinkDevice.isUpdating && miniLinkDevice.isConnected }
                        .map { it.size }
                        .subscribe {
                            when(it) {
                                1 -> {
                                    // Each branch first offers the action to MiniLinkCallManager
                                    // and stops if it is handled. Otherwise any running dialog is
                                    // cancelled and the instruction is written, and the IoT
                                    // Notified event is sent only after HANDLE_CMPL completes.
                                    if (MiniLinkCallManager.handleAction(miniLinkDevice.serialNumber, MiniLinkAction.READ_TALK)) return@subscribe
                                    cancelDialogIfNeeded()
                                    miniLinkManager?.execute(InstrWrite(
                                        instr = MiniLinkManager.Instr.MSG_READ,
                                        uuid = MiniLinkManager.CHARACTERISTIC_EVT_NOTIFY_UUID,
                                        events = arrayOf(MiniLinkManager.Event.HANDLE_CMPL),
                                        onComplete = {
                                            IoT {
                                                Notified(
                                                    miniLinkDevice.serialNumber,
                                                    miniLinkDevice.type,
                                                    miniLinkDevice.deviceId,
                                                    listOf(Event("Button.Pressed", mapOf("label" to "Vendor.HeyKakao.Button.Quick")))
                                                )
                                            }
                                        }
                                    ))
                                }
                                // Same flow as a single press, but it uses MSG_SEND, the SEND_TALK
                                // action and a Button.DoublePressed event.
                                2 -> {
                                    if (MiniLinkCallManager.handleAction(miniLinkDevice.serialNumber, MiniLinkAction.SEND_TALK)) return@subscribe
                                    cancelDialogIfNeeded()
                                    miniLinkManager?.execute(InstrWrite(
                                        instr = MiniLinkManager.Instr.MSG_SEND,
                                        uuid = MiniLinkManager.CHARACTERISTIC_EVT_NOTIFY_UUID,
                                        events = arrayOf(MiniLinkManager.Event.HANDLE_CMPL),
                                        onComplete = {
                                            IoT {
                                                Notified(
                                                    miniLinkDevice.serialNumber,
                                                    miniLinkDevice.type,
                                                    miniLinkDevice.deviceId,
                                                    listOf(Event("Button.DoublePressed", mapOf("label" to "Vendor.HeyKakao.Button.Quick")))
                                                )
                                            }
                                        }
                                    ))
                                }
                                else -> Unit
                            }
                        }
                }
            }

            // Cancels only while recognizing or while an expect-speech is pending, so an idle
            // agent is left alone.
            fun cancelDialogIfNeeded() {
                with(KakaoI.getSuite().agent) {
                    if (isRecognizing || isExpectSpeechPending()) {
                        cancelDialog()
                    }
                }
            }

            // Runs after the headset wait, once serialNumber is final, because the route, the
            // routable and close() are all keyed by it. The agent listener is also stored in the
            // outer field so close() can remove it.
            fun establishConnection() {
                logger.d("establishConnection()")
                audioMaster.addAudioRoute(miniLinkDevice.serialNumber)
                miniLinkDevice += audioRouteChangeListener
                AccessoriesManager.callback.onReadyToOperate()
                audioRoutable = MiniLinkAudioRoutable(miniLinkManager!!)
                audioMaster.audioRoutables[miniLinkDevice.serialNumber] = audioRoutable

                val agentListener = object : KakaoIAgent.DefaultListener() {
                    // Remembers the recognition started for this device, so onStateChanged drives
                    // the LEDs only for it. It is cleared when the binder state reaches 2.
                    private var currentRecognition: Recognition? = null
                    private var backupSink: BufferedSink? = null

                    override fun onStartRecognizing(recognition: Recognition) {
                        // isTarget matches the inflow, so recognitions from other inputs are
                        // ignored.
                        if (miniLinkDevice.isTarget(recognition.inflow)) {
                            logger.d("new recognition $recognition")
                            currentRecognition = recognition

                            // The wrapped source calls super.close only inside the stopRecording
                            // callback, so the source stays open until the device answers. On
                            // success while still connected, it reads the battery and then sends a
                            // Notified update and a battery alert.
                            recognition.forwardSource {
                                object : ForwardingSource(it) {
                                    override fun close() {
                                        val address = miniLinkDevice.bluetoothDevice?.address
                                        logger.d("source is closing and recognition is finished... $recognition, $address")

                                        miniLinkManager?.stopRecording {
                                            if (it && miniLinkDevice.isConnected) {
                                                miniLinkDevice.getBatteryLevel { _, _ ->
                                                    MiniLinkInterfaceHandler.sendNotified(miniLinkDevice)
                                                    MiniLinkInterfaceHandler.sendBatteryAlert(
                                                        miniLinkDevice
                                                    )
                                                }
                                            }
                                            super.close()
                                        }
                                    }
                                }
                            }
                            // Playback is stopped before recording, and each packet is written and
                            // flushed at once. The packet callback returns false when the write
                            // throws and true otherwise; the second lambda only logs recording
                            // errors.
                            recognition.sink.buffer().let { sink ->
                                miniLinkManager?.stopAudioPlayback()
                                miniLinkManager?.startRecording({ packet ->
                                    try {
                                        sink.write(packet, 0, packet.size)
                                        sink.flush()
                                        true
                                    } catch (e: Throwable) {
                                        logger.e("failed to sink voice : ${e.message}")
                                        false
                                    }

                                }, {
                                    logger.e(it)
                                })
                            }
                        }
                    }

                    override fun onStateChanged(
                        newState: KakaoIAgent.State,
                        oldState: KakaoIAgent.State
                    ) {
                        // stateOf maps the agent state to an int: 4 starts the wait LED, 2 stops
                        // it and ends tracking, and other values change nothing. All of this
                        // happens only while the tracked recognition belongs to this device.
                        val binderState = KakaoIListeningBinder.stateOf(newState)
                        logger.d("binder state $binderState ${currentRecognition?.inflow}")
                        if (miniLinkDevice.isTarget(currentRecognition?.inflow)) {
                            when (binderState) {
                                4 -> {
                                    miniLinkManager?.startWaitLed()
                                }
                                2 -> {
                                    miniLinkManager?.stopWaitLed()
                                    currentRecognition = null
                                }
                                else -> {
                                    // no-op
                                }
                            }
                        }
                    }
                }
                KakaoI.getAgent().addListener(agentListener)
                this@MiniLinkConnector.agentListener = agentListener

                // isReconnectable set here is what later lets close() reconnect. The boolean from
                // save chooses between first-time setup, with defaults and a Discovered message
                // carrying the token, and a plain Notified update.
                miniLinkDevice.isReconnectable = true
                val bondCreated = AccessoriesManager.save(miniLinkDevice)
                miniLinkDevice.connectionState = BluetoothProfile.STATE_CONNECTED
                MiniLinkLatestChecker.onConnectedDevicesChanged()
                if (bondCreated) {
                    miniLinkDevice.isAudioRoute = true
                    miniLinkDevice.talkFavoriteReceiver = null
                    // Only the MINILINKSOM type starts with kids mode on; every other type starts
                    // with it off.
                    miniLinkDevice.kidsMode = when (miniLinkDevice.miniLinkDeviceType) {
                        MiniLinkDevice.Type.MINILINKSOM -> true
                        else -> false
                    }
                    miniLinkDevice.onUpdateIdle()
                    MiniLinkInterfaceHandler.sendDiscovered(token, miniLinkDevice)
                } else {
                    MiniLinkInterfaceHandler.sendNotified(miniLinkDevice)
                }

                // Pushes the current route flag after either branch. onComplete fires last, after
                // all registrations are in place.
                miniLinkDevice.notifyAudioRoute(miniLinkDevice.isAudioRoute, false)
                onComplete?.invoke(miniLinkDevice)
            }

            override fun onConnectionCompleted(
                deviceInfo: MiniLinkManager.DeviceInfo,
                isNewDevice: Boolean
            ) {
                logger.d("pairing completed. ${isOnConnectionCompleted.get()}")
                // getAndSet returns the previous value, so only the first call sees false and goes
                // on.
                if (isOnConnectionCompleted.getAndSet(true)) {
                    return
                }

                // A missing manufacturer or model becomes an empty string. The serial number falls
                // back to the Bluetooth address and then to an empty string, and the manager is
                // shared with the device so close() can clear it.
                miniLinkDevice.manufacturerName = deviceInfo.manufacture ?: ""
                miniLinkDevice.modelNumber = deviceInfo.model ?: ""
                miniLinkDevice.serialNumber =
                    deviceInfo.serialNumber ?: miniLinkDevice.bluetoothDevice?.address ?: ""
                miniLinkDevice.currentVersion = Version.from(deviceInfo.firmwareVersion)
                miniLinkDevice.mtu = deviceInfo.mtuSize
                miniLinkDevice.batteryLevel = deviceInfo.batteryLevel
                miniLinkDevice.isCharging = deviceInfo.isCharging
                miniLinkDevice.volumeLevel = deviceInfo.volumeLevel
                miniLinkDevice.miniLinkManager = this@MiniLinkConnector.miniLinkManager

                logger.d("try to disconnect headset")
                // Opens a HEADSET profile proxy; everything after this runs in onServiceConnected
                // on the main dispatcher.
                val adapter = BluetoothAdapter.getDefaultAdapter()
                adapter.getProfileProxy(
                    KakaoI.getContext(),
                    object : BluetoothProfile.ServiceListener {
                        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                            GlobalScope.launch(Dispatchers.Main) {
                                // A new device gets an extra 2 s before the first disconnect
                                // request.
                                if (isNewDevice) {
                                    delay(2000)
                                }

                                miniLinkDevice.disconnectHeadset()
                                delay(500)

                                // Disconnected or disconnecting ends the wait; any other state
                                // asks again, up to 10 times, 500 ms apart. In the worst case that
                                // is 500 + 10 × 500 = 5500 ms (7500 ms for a new device), after
                                // which setup goes ahead anyway.
                                var retry = 0
                                while (true) {
                                    when (proxy.getConnectionState(miniLinkDevice.bluetoothDevice)) {
                                        BluetoothProfile.STATE_DISCONNECTED,
                                        BluetoothProfile.STATE_DISCONNECTING -> {
                                            logger.d("headset is disconnected successfully.")
                                            break
                                        }
                                        else -> {
                                            if (retry < 10) {
                                                retry++
                                                logger.e("headset is not disconnected yet. try again. $retry")
                                                miniLinkDevice.disconnectHeadset()
                                            } else {
                                                logger.e("headset is not disconnected yet. but cannot wait any longer.")
                                                break
                                            }
                                            delay(500)
                                        }
                                    }
                                }

                                // establishConnection runs whether or not the headset dropped, and
                                // the proxy is released afterwards.
                                establishConnection()
                                adapter.closeProfileProxy(profile, proxy)
                            }
                        }

                        override fun onServiceDisconnected(profile: Int) {
                        }
                    },
                    BluetoothProfile.HEADSET
                )
            }

            // Reports the error to the caller first and then has AccessoriesManager disconnect the
            // device.
            override fun onError(error: Throwable) {
                onError?.invoke(error)
                AccessoriesManager.disconnect(miniLinkDevice)
            }

            override fun onStopKeepConnection() {
                AccessoriesManager.removeBond(null, miniLinkDevice.bluetoothDevice!!, true)
            }

            override fun onStreamError() {
                // Stops every audio target, not only this device.
                KakaoI.getSuite().audioMaster.stopAll()
            }

            override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                // A retry needs all of the following: the manager marks the disconnect
                // recoverable, this connector has retryCount 0, the new state is DISCONNECTED, and
                // the status is 22. Otherwise any non-success status is reported as a
                // MiniLinkException.
                val recoverableWhenDisconnectedWithError = miniLinkManager?.isRecoverableWhenDisconnectedWithError == true

                /**
                 * Disconnection with GATT_CONN_TERMINATE_LOCAL_HOST is retried once.
                 */
                val retry = (recoverableWhenDisconnectedWithError
                    && retryCount == 0
                    && newState == BluetoothProfile.STATE_DISCONNECTED
                    && status == 22)   // GATT_CONN_TERMINATE_LOCAL_HOST
                if (!retry && status != BluetoothGatt.GATT_SUCCESS) {
                    // skip reporting GATT_CONN_TERMINATE_LOCAL_HOST
                    onError?.invoke(MiniLinkException("disconnected by error ($status)"))
                }
                // close() runs before the retry below, so this connector's routes and listeners
                // are gone before the new connect is issued.
                if (BluetoothProfile.STATE_DISCONNECTED == newState) {
                    val bluetoothDevice = miniLinkDevice.bluetoothDevice
                    val bondState = miniLinkDevice.bluetoothDevice?.bondState
                    logger.d("$bluetoothDevice disconnected. bond state: $bondState")
                    close()
                }
                if (retry) {
                    logger.e("disconnected with GATT_CONN_TERMINATE_LOCAL_HOST. try one more time.")
                    // The retry turns off auto, pair and reconnect, passes retryCount + 1 as
                    // delay, and reuses the same callbacks so the caller hears from the retried
                    // attempt.
                    AccessoriesManager.connect(
                        accessory = miniLinkDevice,
                        token = token,
                        auto = false,
                        pair = false,
                        reconnect = false,
                        delay = retryCount + 1,
                        onComplete = onComplete,
                        onError = onError
                    )
                }
            }

            // Only feeds the subject; single versus double press is decided by the buffer in init.
            override fun onTalkButtonClicked() {
                customButtonDetectSubject.onNext(Unit)
            }

            override fun onWakeUpClicked() {
                wakeUpButtonDetectSubject.onNext(true)
            }

            // Does nothing unless the device is available. MiniLinkCallManager may consume the
            // long click; otherwise the audio route is toggled and the stream taken.
            override fun onWakeUpLongClicked() {
                if (miniLinkDevice.isAvailable) {
                    if (MiniLinkCallManager.handleAction(miniLinkDevice.serialNumber,
                            MiniLinkAction.TOGGLE_ROUTE)) {
                        return
                    }

                    miniLinkDevice.toggleAudioRouteAndTakeStreamByForce()
                }
            }

            override fun onChargingStateChanged(charging: Boolean) {
                // Sends a Notified update only when the charging flag actually changes.
                if (miniLinkDevice.isCharging != charging) {
                    miniLinkDevice.isCharging = charging
                    MiniLinkInterfaceHandler.sendNotified(miniLinkDevice)
                }
            }

            override fun onVolumeClicked(up: Boolean) {
                // Adjusts the phone's speaker volume, not the accessory's.
                with(KakaoI.getSuite().speakerManager) {
                    if (up) volumeUp() else volumeDown()
                }
            }

            override fun onVolumeLongClicked(isUp: Boolean) {
                // The media controller is read when the long click happens. The LED instruction
                // goes first, and only after it completes is a key down/up pair sent: up means
                // next, down means previous. A null controller sends no key.
                val mediaController =
                    KakaoI.getSuite().mediaSessionManager.mediaSession?.controller
                miniLinkManager?.execute(InstrWrite(
                    instr = MiniLinkManager.Instr.LED_PLAY,
                    payload = byteArrayOf(0x4),
                    uuid = MiniLinkManager.CHARACTERISTIC_EVT_NOTIFY_UUID,
                    events = arrayOf(MiniLinkManager.Event.HANDLE_CMPL),
                    onComplete = {
                        val keyCode =
                            if (isUp) KeyEvent.KEYCODE_MEDIA_NEXT else KeyEvent.KEYCODE_MEDIA_PREVIOUS

                        mediaController?.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                        mediaController?.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
                    }
                ))
            }

            override fun onSystemInfo(charging: Boolean, volume: Int) {
				// Both fields are updated together, and a single Notified update is sent if either
				// one differs.
				if (miniLinkDevice.isCharging != charging || miniLinkDevice.volumeLevel != volume) {
					miniLinkDevice.isCharging = charging
					miniLinkDevice.volumeLevel = volume
					MiniLinkInterfaceHandler.sendNotified(miniLinkDevice)
                }
            }
        }

    /**
     * Picks the latest asset version by type: the MINILINKSOM endpoint type uses its own asset and
     * every other type uses MINILINK. Returns false when MiniLinkManager.connect yields null,
     * leaving miniLinkManager null.
     */
    override fun connect(): Boolean {
        miniLinkDevice.latestVersion = when (miniLinkDevice.type) {
            MiniLinkDevice.Type.MINILINKSOM.endpointType -> AssetManager.MINILINKSOM.latest
            else -> AssetManager.MINILINK.latest
        }.version
        return MiniLinkManager.connect(
            KakaoI.getContext(),
            miniLinkDevice,
            autoConnect,
            512,
            connectStateCallback()
        )?.let { manager ->
            miniLinkManager = manager
            true
        } ?: false
    }

    /**
     * When connected and not forced, REMOVE_CENTRAL is sent first, and disconnect runs on either
     * completion or error. Otherwise it disconnects at once.
     */
    override fun destroy(forced: Boolean) {
        if (miniLinkDevice.isConnected && !forced) {
            miniLinkManager?.execute(
                InstrWrite(MiniLinkManager.Instr.REMOVE_CENTRAL,
                    onComplete = { disconnect() },
                    onError = { disconnect() }
                )
            )
        } else {
            disconnect()
        }
    }

    /**
     * Disposes the manager and then closes; the closed flag makes a second call a no-op.
     */
    override fun disconnect() {
        miniLinkManager?.dispose()
        close()
    }

    /**
     * Later events, including a GATT retry, then pass null callbacks and nobody is notified.
     */
    override fun removeCallbacks() {
        onComplete = null
        onError = null
    }

    /**
     * Order of teardown: detach from the device, drop the routable and the route, stop BLE
     * playback (a throw is logged so the rest still runs), stop the master, cancel any dialog,
     * then finish and remove the agent listener.
     */
    private fun close() {
        if (closed) {
            return
        }
        closed = true
        miniLinkDevice.miniLinkManager = null
        miniLinkDevice -= audioRouteChangeListener
        audioMaster.audioRoutables -= miniLinkDevice.serialNumber
        audioMaster.removeAudioRoute(miniLinkDevice.serialNumber)
        try {
            miniLinkManager?.stopAudioPlayback()
        } catch (t: Throwable) {
            logger.e(t)
        }
        audioMaster.stop(miniLinkDevice.serialNumber)
        with(KakaoI.getAgent()) {
            if (isRecognizing || isExpectSpeechPending()) cancelDialog()
            agentListener?.let {
                it.onFinishRecognizing()
                KakaoI.getAgent().removeListener(it)
            }
        }
        agentListener = null

        miniLinkDevice.connectionState = BluetoothProfile.STATE_DISCONNECTED
        // True when AccessoriesManager tracks the device as bonded and the system bond state is
        // BOND_BONDED. It is computed after the state is set to DISCONNECTED.
        val removeBond = AccessoriesManager.run {
            val bluetoothDevice = miniLinkDevice.bluetoothDevice
            isBondedAccessory(miniLinkDevice) && bluetoothDevice?.bondState == BluetoothDevice.BOND_BONDED
        }

        MiniLinkInterfaceHandler.sendNotified(miniLinkDevice)
        miniLinkManager?.close()

        // Reconnects, with no token, only when that holds, establishConnection had marked the
        // device reconnectable, and the Bluetooth adapter is enabled.
        if (removeBond && miniLinkDevice.isReconnectable && BluetoothAdapter.getDefaultAdapter().isEnabled) {
            val bondCreated =
                miniLinkDevice.bluetoothDevice?.bondState == BluetoothDevice.BOND_BONDED
            AccessoriesManager.connect(miniLinkDevice, null, false, true, bondCreated)
        }
    }
}
