/*
 * Drives a MiniLink accessory over the local Bluetooth link. App requests for volume, audio route,
 * calls, headset, find-me, battery and firmware update become instructions run by the attached
 * MiniLinkManager. Property changes go out to IoT, and state changes go out through
 * MiniLinkInterfaceHandler. Most commands first check that the manager is set and isAvailable;
 * otherwise they do nothing, log, or return a MiniLinkException in an Either. Audio route changes
 * happen in three steps: a route-sync write, an optional feedback instruction, and then a player
 * route switch inside the completion callback.
 */
package com.kakao.i.accessory.minilink

import android.bluetooth.BluetoothGattCharacteristic

import androidx.annotation.Keep

import com.kakao.i.KakaoI
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoryConnector
import com.kakao.i.accessory.minilink.handler.MiniLinkInterfaceHandler
import com.kakao.i.accessory.minilink.internal.InstrWrite
import com.kakao.i.accessory.minilink.internal.MiniLinkException
import com.kakao.i.accessory.minilink.internal.MiniLinkManager
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.BATTERY_SERVICE_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_BATTERY_CHECK_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_EVT_NOTIFY_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Instr
import com.kakao.i.accessory.minilink.internal.Read
import com.kakao.i.accessory.minilink.updater.MiniLinkSomUpdater
import com.kakao.i.accessory.minilink.updater.MiniLinkUpdater
import com.kakao.i.iot.EndPoint
import com.kakao.i.iot.Event
import com.kakao.i.iot.IoT
import com.kakao.i.service.Inflow

import io.reactivex.rxkotlin.subscribeBy

import arrow.core.Either
import arrow.core.ensure
import arrow.core.flatMap
import arrow.core.rightIfNotNull
import arrow.core.left
import arrow.core.right

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

@Keep
class LocalMiniLinkDevice : MiniLinkDevice() {

    @Transient
    override val isLocal: Boolean = true

    /**
     * Stays null until something assigns it; every command goes through a null-safe call, so a
     * null manager means commands are skipped or fail.
     */
    @Transient
    var miniLinkManager: MiniLinkManager? = null

    /**
     * True only for a non-null MiniLink inflow whose audioRoute equals this device's serial
     * number; a null inflow gives false.
     */
    fun isTarget(inflow: Inflow?): Boolean {
        return inflow != null && inflow.isMiniLink() && inflow.audioRoute == serialNumber
    }

    fun setVolume(volumeLevel: Int) {
        // Keeps only the low 8 bits as a signed byte, so 300 becomes 44 and 200 becomes -56, which
        // is what the log shows.
        val volumeToSend = (volumeLevel and 0x000000FF).toByte()
        logger.d("setVolume(0) = $volumeLevel, ${volumeToSend.toInt()}")
        miniLinkManager?.apply {
            if (isAvailable) {
                execute(InstrWrite(Instr.VOLUME_SET, byteArrayOf(volumeToSend), onComplete = {
                    if (it != null) {
                        val data = it.value
                        // The reply must be exactly two bytes, and the second is the level the
                        // device applied; any other size leaves volumeLevel unchanged and sends no
                        // notification, so the stored level comes only from the device's answer.
                        if (data.size == 2) {
                            this@LocalMiniLinkDevice.volumeLevel = data[1].toInt()
                            MiniLinkInterfaceHandler.sendNotified(this@LocalMiniLinkDevice)
                        }
                    }
                    logger.d("setVolume(1) onComplete()")
                }, onError = {
                    logger.d("setVolume(2) onError()")
                }))
            }
        }
    }


    /**
     * Skips this device by id and is true when no other connected MiniLink is playing on the audio
     * master, including when there are none.
     */
    private fun areOthersSilent(): Boolean {
        return AccessoriesManager.connectedMiniLinkDevices
            .filter { it.id != id }
            .all { i -> !KakaoI.getAudioMaster().isPlaying(i.serialNumber) }
    }

    /**
     * Noisy means the audio master is playing the "KAKAOI" source while something is ongoing.
     */
    private fun isMasterNoisy(): Boolean {
        KakaoI.getAudioMaster().run {
            return isPlaying("KAKAOI") && isOngoing
        }
    }

    /**
     * Turning the route off plays the route-change sound first. The flag is stored before the
     * device is told. The player switches to this device's inflow or to the built-in one only in
     * the feedback callback, and only if the audio master is idle or playing "KAKAOI" or this
     * device.
     */
    override fun updateAudioRoute(isAudioRoute: Boolean) {
        if (!isAudioRoute) KakaoI.getAgent().playAudioRouteChange()
        this.isAudioRoute = isAudioRoute
        notifyAudioRoute(isAudioRoute, feedback = true, onFeedbackComplete = {
            KakaoI.getAudioMaster().run {
                if (!isOngoing || isPlaying("KAKAOI") || isPlaying(serialNumber)) {
                    // With type "A" and deviceId "B" the lookup type is "A/B"; with no deviceId it
                    // is just "A".
                    val endpointType = deviceId?.let { "$type/$deviceId" } ?: type
                    val inflow = getInflowByType(endpointType, serialNumber)
                    setPlayerActiveAudioRoute(if (isAudioRoute) inflow else Inflow.builtIn)
                }
            }
        })
    }

    /**
     * Any running recognition or pending expect-speech dialog is cancelled first. If the route is
     * on, no other MiniLink is playing and the master is not noisy, the route goes back to
     * built-in at once. Otherwise the device is told route-on with feedback, and the final choice
     * is made in the callback.
     */
    fun toggleAudioRouteAndTakeStreamByForce() {
        KakaoI.getSuite().agent.run {
            if (isRecognizing || isExpectSpeechPending()) cancelDialog()
        }
        KakaoI.getAudioMaster().apply {
            if (isAudioRoute && areOthersSilent() && !isMasterNoisy()) {
                KakaoI.getAgent().playAudioRouteChange()
                isAudioRoute = false
                setPlayerActiveAudioRoute(Inflow.builtIn)
                notifyAudioRoute(false, feedback = true)
            } else {
                notifyAudioRoute(true, feedback = true) {
                    val endpointType = deviceId?.let { "$type/$deviceId" } ?: type
                    val inflow = getInflowByType(endpointType, serialNumber)
                    // When something is ongoing but not on this device, the route is forced here
                    // to take the stream; otherwise the flag simply toggles and the player follows
                    // it.
                    if (isOngoing && !isPlaying(serialNumber)) {
                        isAudioRoute = true
                        setPlayerActiveAudioRoute(inflow)
                    } else {
                        isAudioRoute = !isAudioRoute
                        setPlayerActiveAudioRoute(
                            if (isAudioRoute) inflow
                            else Inflow.builtIn
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends AUDIO_ROUTE_SYNC with 0x01 for on and 0x02 for off. Without feedback, the callback
     * runs once that write completes. With feedback, it runs after AUDIO_LINK (waiting for
     * HANDLE_CMPL on the event characteristic) or AUDIO_MASTER completes, or at once when a call
     * is active. When the device is unavailable, the callback never runs.
     */
    fun notifyAudioRoute(audioRoute: Boolean, feedback: Boolean, onFeedbackComplete: () -> Unit = {}) {
        if (isAvailable) {
            miniLinkManager?.execute(
                InstrWrite(
                    Instr.AUDIO_ROUTE_SYNC,
                    byteArrayOf(if (audioRoute) 0x01 else 0x02),
                    onComplete = {
                        if (!feedback) {
                            onFeedbackComplete()
                        }
                    }
                )
            )
            if (feedback) {
                // While a call is not idle for this serial number, no feedback instruction is sent
                // and the callback runs immediately.
                if (MiniLinkCallManager.isIdle(serialNumber)) {
                    if (audioRoute) miniLinkManager?.execute(
                        InstrWrite(
                            Instr.AUDIO_LINK,
                            uuid = CHARACTERISTIC_EVT_NOTIFY_UUID,
                            events = arrayOf(MiniLinkManager.Event.HANDLE_CMPL),
                            onComplete = {
                                onFeedbackComplete()
                            }
                        )
                    ) else miniLinkManager?.execute(InstrWrite(Instr.AUDIO_MASTER, onComplete = {
                        onFeedbackComplete()
                    }))
                } else {
                    onFeedbackComplete()
                }
            }
        }
    }

    /**
     * Right(Unit) only when the manager exists, is available and execute reports true; every other
     * case becomes Left("illegal state").
     */
    fun hangUpCall(): Either<MiniLinkException, Unit> = Either.cond(
        test = miniLinkManager?.run {
            if (isAvailable) {
                execute(InstrWrite(Instr.HANG_UP_CALL))
            } else false
        } ?: false,
        ifFalse = { MiniLinkException("illegal state") },
        ifTrue = {}
    )


    /**
     * Reads the battery characteristic and takes its first byte, or 0 when the value is null or
     * empty. The callback fires only on change: stored 80 and read 75 sets batteryLevel to 75 and
     * calls onComplete(80, 75), while reading 80 again calls nothing.
     */
    fun getBatteryLevel(onComplete: (before: Int, after: Int) -> Unit) {
        miniLinkManager?.run {
            if (isAvailable) {
                execute(
                    Read(BATTERY_SERVICE_UUID, CHARACTERISTIC_BATTERY_CHECK_UUID, { bt: BluetoothGattCharacteristic ->
                        val before = batteryLevel
                        val after = bt.value?.getOrNull(0) ?: (0x00).toByte()
                        if (before != after.toInt()) {
                            batteryLevel = after.toInt()
                            onComplete(before, after.toInt())
                        }
                    })
                )
            }
        }
    }

    /**
     * Follows the same Either pattern as hangUpCall, using the CALL_DIAL instruction.
     */
    fun requestCall(number: String): Either<MiniLinkException, Unit> = Either.cond(
        test = miniLinkManager?.run {
            if (isAvailable) {
                // each digit of the number is sent as its own byte value
                execute(InstrWrite(Instr.CALL_DIAL, number.map { it.toString().toByte() }.toByteArray()))
            } else false
        } ?: false,
        ifFalse = { MiniLinkException("illegal state") },
        ifTrue = {}
    )

    /**
     * Follows the same Either pattern with HFP_CONNECT; nothing is sent when the manager is
     * missing or unavailable.
     */
    fun connectHeadset(): Either<MiniLinkException, Unit> = Either.cond(
        test = miniLinkManager?.run {
            if (isAvailable) {
                execute(InstrWrite(Instr.HFP_CONNECT))
            } else false
        } ?: false,
        ifFalse = { MiniLinkException("illegal state") },
        ifTrue = {}
    )

    /**
     * Checks isUpdating rather than isAvailable. Each failure, whether no manager, an update in
     * progress or a rejected send, is only logged, and callers get no result.
     */
    fun disconnectHeadset() {
        miniLinkManager.rightIfNotNull {
            MiniLinkException("mananger is not ready")
        }.flatMap {
            if (isUpdating) {
                MiniLinkException("not available (isUpdating=$isUpdating)").left()
            } else {
                Either.cond(
                    test = it.execute(InstrWrite(Instr.HFP_DISCONNECT)),
                    ifTrue = { true },
                    ifFalse = { MiniLinkException("failed to send signal HFP_DISCONNECT") }
                )
            }
        }.mapLeft {
            logger.e("[disconnectHeadset] ${it.message}")
        }
    }

    /**
     * Builds a MiniLinkConnector bound to this device, passing serialNumber as its token and the
     * success and error callbacks through.
     */
    override fun createConnector(
        serialNumber: String?,
        enableDiscovery: Boolean,
        enableAutoConnect: Boolean,
        refreshGattCache: Boolean,
        connectDelay: Int,
        onSuccess: ((AbsAccessory) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ): AccessoryConnector = MiniLinkConnector(
        miniLinkDevice = this,
        token = serialNumber,
        autoConnect = enableDiscovery,
        retryCount = connectDelay,
        onComplete = onSuccess,
        onError = onError
    )

    /**
     * Fails early when no manager is assigned or a call is busy. Otherwise it stops this device's
     * audio and any dialog, then sends FIND_ME only if the device is available. Any failure is
     * logged and turns into false; success is true whatever execute returns.
     */
    override fun findMe(): Boolean {
        return miniLinkManager.rightIfNotNull { MiniLinkException("MiniLinkManager instance not assigned") }
            .ensure({ MiniLinkException("Call state is busy.") }, { !KakaoI.getAudioMaster().isCallBusy })
            .flatMap { mlm ->
                val isPlaying = KakaoI.getAudioMaster().isPlaying(serialNumber)
                // isPlaying was read before this stop, so a device that was playing still gets
                // stopAudioPlayback before FIND_ME is sent from its completion.
                KakaoI.getAudioMaster().stop(serialNumber)
                KakaoI.getSuite().agent.run {
                    if (isRecognizing || isExpectSpeechPending()) cancelDialog()
                }
                if (isAvailable) {
                    if (isPlaying) {
                        mlm.stopAudioPlayback {
                            mlm.execute(InstrWrite(Instr.FIND_ME))
                        }
                    } else {
                        mlm.execute(InstrWrite(Instr.FIND_ME))
                    }
                    true.right()
                } else {
                    MiniLinkException("illegal state isAvailable=${isAvailable}").left()
                }
            }
            .fold({
                logger.e(it)
                false
            }, {
                true
            })
    }

    /**
     * Does nothing when unavailable. Otherwise onUpdateReady runs before the manager null check,
     * so a missing manager reports ready and then failure. With a manager, the dialog and audio
     * are stopped, and the updater starts only after the device side has closed.
     */
    override fun update(token: String?, asset: MiniLinkAsset?) {
        if (isAvailable) {
            onUpdateReady()
            miniLinkManager?.also { mlm ->
                KakaoI.getAgent().run {
                    if (isRecognizing || isExpectSpeechPending()) cancelDialog()
                }
                KakaoI.getSuite().audioMaster.stop(serialNumber)
                // wait until mic and audio playback are closed before starting the updater
                Observable
                    .interval(0, 100, TimeUnit.MILLISECONDS)
                    .map { mlm.isMicOpen || mlm.isAudioPlaybackReady }
                    .takeUntil { !it }
                    .ignoreElements()
                    .timeout(3, TimeUnit.SECONDS)
                    .subscribeBy({
                        onUpdateFailure(UpdateException("failed to close mic or audio", it), token)
                    }, {
                        // Firmware for the MINILINKSOM endpoint type uses its own updater; every
                        // other type uses MiniLinkUpdater.
                        if (type == Type.MINILINKSOM.endpointType) {
                            MiniLinkSomUpdater(this, mlm, token, asset).start()
                        } else {
                            MiniLinkUpdater(this, mlm, token, asset).start()
                        }
                    })
            } ?: run {
                onUpdateFailure(UpdateException("MiniLinkManager is not initialized..."), token)
            }
        }
    }

    /**
     * Each of these change hooks only persists the whole device through AccessoriesManager.
     */
    override fun onAudioRouteChanged(audioRoute: Boolean) {
        AccessoriesManager.save(this)
    }

    override fun onKidsModeChanged(kidsMode: Boolean) {
        AccessoriesManager.save(this)
    }

    override fun onTalkFavoriteReceiverChanged(talkFavoriteReceiver: String?) {
        AccessoriesManager.save(this)
    }

    /**
     * Stores the flag locally and reports it to IoT as a PropertyUpdated event, with the value as
     * the string "true" or "false".
     */
    override fun updateKidsMode(kidsMode: Boolean) {
        this.kidsMode = kidsMode
        IoT {
            Notified(
                endpointId = serialNumber,
                endpointType = type,
                endpointSubtype = deviceId,
                events = listOf(
                    Event(
                        type = "System.PropertyUpdated",
                        body = mapOf(
                            "properties" to listOf(
                                EndPoint.Property("Vendor.HeyKakao.Kids.KidsMode", kidsMode.toString())
                            )
                        )
                    )
                )
            )
        }
    }

    /**
     * Same reporting as kids mode; a null receiver is passed through as the property value.
     */
    override fun updateTalkFavoriteReceiver(talkFavoriteReceiver: String?) {
        this.talkFavoriteReceiver = talkFavoriteReceiver
        IoT {
            Notified(
                endpointId = serialNumber,
                endpointType = type,
                endpointSubtype = deviceId,
                events = listOf(
                    Event(
                        type = "System.PropertyUpdated",
                        body = mapOf(
                            "properties" to listOf(
                                EndPoint.Property("Vendor.HeyKakao.Talk.FavoriteReceiverId", talkFavoriteReceiver)
                            )
                        )
                    )
                )
            )
        }
    }

    override fun onUnpaired(serialNumber: String?) {
        logger.d("LocalMiniLinkDevice onUnpaired()")
        // The base handling runs before listeners are told the device is destroyed.
        super.onUnpaired(serialNumber)
        MiniLinkInterfaceHandler.sendDestroyed(serialNumber, this)
    }

    /**
     * Every failure publishes the exception to the failure subject and reports cause "UNKNOWN",
     * whatever the exception holds.
     */
    override fun onUpdateFailure(exception: UpdateException, token: String?) {
        super.onUpdateFailure(exception, token)
        AccessoriesManager.miniLinkUpdateFailureSubject.onNext(exception)
        MiniLinkInterfaceHandler.sendUpdateVersionFailed(
            miniLink = this,
            token = token,
            cause = "UNKNOWN"
        )

    }

    override fun onUpdateReady() {
        super.onUpdateReady()
        MiniLinkInterfaceHandler.sendFirmwareStatus(this)
    }

    override fun onUpdateSuccess() {
        super.onUpdateSuccess()
        MiniLinkInterfaceHandler.sendFirmwareStatus(this)
    }

    /**
     * Requires bluetoothDevice to be set, since a null one throws before the bond removal and the
     * destruction event.
     */
    override fun destroy() {
        AccessoriesManager.removeBond(
            reason = null,
            device = bluetoothDevice!!,
            force = false
        )
        // Emits the serial number paired with true on the destruction subject after the non-forced
        // bond removal.
        MiniLinkInterfaceHandler.destructionSubject.onNext(serialNumber to true)
    }
}
