/*
 * Places and answers phone calls through a paired mini-link accessory's Bluetooth headset profile,
 * and tracks the phone's call state. makeCall and makeVoxCall go through makeCallImpl, which picks
 * the accessory from the audio master's last route and starts a coroutine stored in job. That
 * coroutine runs connectHeadsetAndDo, which waits briefly for audio and recognition to go quiet,
 * connects the headset, then runs the call action. target, callState, job and miniLinkVoxCallback
 * are shared mutable state: init's broadcast receiver updates callState and clears target when the
 * phone goes idle, and handleAction reads all of them to decide what a button press does.
 * Call-state tracking only works after init has run.
 */
package com.kakao.i.accessory.minilink

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothProfile.HEADSET
import android.bluetooth.BluetoothProfile.STATE_CONNECTED
import android.bluetooth.BluetoothProfile.STATE_CONNECTING
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import com.kakao.i.KakaoI
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.ConnectionStateChangeListener
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.Events
import com.kakao.i.message.MakeCallFailedDataBody
import com.kakao.i.message.MessageBody
import arrow.core.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

object MiniLinkCallManager {
    /**
     * Passed to job.cancel when the user presses wake-up during setup; completion handlers check
     * for this type to skip error reports and the failure event.
     */
    class CallCancelledByUserException : CancellationException()

    /**
     * call() is the action run once the headset is connected, and a false return fails the setup;
     * handleAction calls hangUp() on wake-up, and onError() runs when the setup job fails.
     */
    interface MiniLinkVoxCallback {
        fun call(): Boolean
        fun hangUp(): Boolean
        fun onError()
    }

    /**
     * The one call-setup coroutine; a newer request cancels and replaces it, and completion
     * handlers compare against it to tell whether they still belong to the current call.
     */
    private var job: Job? = null
    /**
     * Last EXTRA_STATE from the phone-state broadcast; it stays IDLE until init registers the
     * receiver.
     */
    private var callState: String = TelephonyManager.EXTRA_STATE_IDLE
    /**
     * callState from the previous broadcast, used to detect moves into and out of RINGING.
     */
    private var prevCallState: String = TelephonyManager.EXTRA_STATE_IDLE
    private val initialized = AtomicBoolean(false)
    /**
     * Serial of the accessory that owns the current call, or "KAKAOI" when there is none; isIdle,
     * handleAction and the receiver compare it with accessory serials.
     */
    private var target: String = "KAKAOI"
    /**
     * Set only when makeVoxCall starts a setup; while non-null, handleAction treats a voice call
     * as in progress, and disposeVoxCall clears it.
     */
    internal var miniLinkVoxCallback: MiniLinkVoxCallback? = null
    private val logger: Timber.Tree
        get() = Timber.tag(MiniLinkCallManager::class.java.simpleName)

    /**
     * Suspends until device's headset is connected and action has run, or throws a
     * CancellationException, a timeout included. It marks the audio master as in a call first.
     * With delay set, at least 2 s pass from the start of the connection wait before action runs.
     * Cleanup, including closing the profile proxy and undoing the in-call mark on failure,
     * happens in the inner coroutine's completion handler.
     */
    private suspend fun CoroutineScope.connectHeadsetAndDo(
        device: LocalMiniLinkDevice,
        delay: Boolean,
        action: (device: LocalMiniLinkDevice) -> Boolean
    ) {
        KakaoI.getAudioMaster().onCallStateChanged(true)

        // wait audio and agent pending tasks
        val audioMaster = KakaoI.getAudioMaster()
        // Polls at most 10 times, 100 ms apart, so it waits about 1 s at most and then goes on
        // even if still busy; a cancelled scope exits early.
        for (retry in 0..<10) {
            if (!isActive) {
                break
            }
            if (audioMaster.isOngoing
                || KakaoI.getAgent().isRecognizing
                || device.miniLinkManager?.isAudioPlaybackReady == true
                || device.miniLinkManager?.isMicOpen == true
            ) {
                logger.d("audio or agent busy")
                delay(100)
            } else {
                break
            }
        }

        // The whole Bluetooth step has a 10 s limit. The coroutine launched inside is a child of
        // this timeout scope, so expiry cancels it along with the continuation.
        withTimeout(10000L) {
            suspendCancellableCoroutine<Unit> { cont ->
                val adapter = BluetoothAdapter.getDefaultAdapter()
                // When Bluetooth is off, cont is cancelled and the isActive check below skips the
                // profile request.
                if (!adapter.isEnabled) {
                    cont.cancel(CancellationException("bluetooth adapter is off"))
                }
                if (cont.isActive) {
                    // A false return means the request could not be made; on success the listener
                    // is called back later.
                    if (!adapter.getProfileProxy(
                            KakaoI.getContext(),
                            object : BluetoothProfile.ServiceListener {
                                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                                    // A disconnect report (state 0) from an accessory cancels the
                                    // wait; the listener is added when the inner coroutine starts
                                    // and removed in its completion handler.
                                    val connectionStateChangeListener = object : ConnectionStateChangeListener {
                                        override fun onConnectionStateChanged(accessory: AbsAccessory, state: Int) {
                                            // 0: disconnected
                                            if (state == 0) {
                                                cont.cancel(CancellationException("the device(${accessory.id}) disconnected."))
                                            }
                                        }

                                        override fun onUnpaired(accessory: AbsAccessory) {
                                            logger.d("onUnpaired() : $accessory")
                                        }
                                    }
                                    launch {
                                        device += connectionStateChangeListener
                                        // Start of the headset wait; the 2 s minimum in the delay
                                        // case is measured from here.
                                        val headsetConnectedAt = System.currentTimeMillis()

                                        val connectionState = proxy.getConnectionState(device.bluetoothDevice)
                                        // An already connected or connecting headset skips the
                                        // loop, so CONNECTING goes straight to the action without
                                        // waiting for CONNECTED.
                                        if (connectionState != STATE_CONNECTED && connectionState != STATE_CONNECTING) {
                                            // Re-sends the connect instruction every 500 ms until
                                            // the proxy reports CONNECTED. A failed write cancels
                                            // cont, which ends the loop; otherwise the 10 s
                                            // timeout bounds it.
                                            while (cont.isActive && proxy.getConnectionState(device.bluetoothDevice) != STATE_CONNECTED) {
                                                device.connectHeadset().mapLeft {
                                                    cont.cancel(
                                                        kotlinx.coroutines.CancellationException(
                                                            "failed to write headset connection instruction",
                                                            it
                                                        )
                                                    )
                                                }
                                                delay(500L)
                                            }
                                        }
                                        val elapsedTime = System.currentTimeMillis() - headsetConnectedAt
                                        logger.d("headset connection completed")
                                        if (delay && cont.isActive) {
                                            // Example: if connecting took 700 ms it waits 1300 ms
                                            // more; if it took 2500 ms the result is coerced to 0
                                            // and no delay runs.
                                            val waitingTime = (2000L - elapsedTime).coerceAtLeast(0)
                                            logger.d("waiting... $waitingTime ms")
                                            if (waitingTime > 0) {
                                                delay(waitingTime)
                                            }
                                        }
                                        // The action runs only while cont is active; a false
                                        // return cancels the wait with a failure message.
                                        if (cont.isActive && !action.invoke(device)) {
                                            cont.cancel(
                                                CancellationException("failed to establish a call")
                                            )
                                        }
                                        // If cont was cancelled above, this resume is ignored and
                                        // the caller sees the cancellation instead.
                                        cont.resume(Unit)
                                    }.invokeOnCompletion {
                                        // Runs on every outcome: normal end, failure or
                                        // cancellation.
                                        device -= connectionStateChangeListener
                                        // A job superseded by a newer call request leaves the
                                        // headset, target and call state to the new call.
                                        val current = job === this@connectHeadsetAndDo.coroutineContext[Job]
                                        // Timeout, user cancel and disconnect all land here: a
                                        // headset still connecting or connected is dropped, and
                                        // target is cleared.
                                        if (it is CancellationException && current) {
                                            val connectionState = proxy.getConnectionState(device.bluetoothDevice)
                                            if (connectionState == STATE_CONNECTING || connectionState == STATE_CONNECTED) {
                                                logger.d("try to disconnect headset due to cancellation")
                                                device.disconnectHeadset()
                                            }
                                            target = "KAKAOI"
                                        }
                                        // Any failure of the current job undoes the in-call mark
                                        // set at the top and reports it, unless the user
                                        // cancelled.
                                        if (it != null && current) {
                                            KakaoI.getAudioMaster().onCallStateChanged(false)
                                            if (it !is CallCancelledByUserException) sendException(cause = it)
                                        }
                                        // The proxy is released on every outcome, since this
                                        // handler always runs on completion.
                                        adapter.closeProfileProxy(profile, proxy)
                                    }
                                }

                                override fun onServiceDisconnected(profile: Int) {}
                            },
                            HEADSET,
                        )
                    ) {
                        // Cancelling with this exception makes the suspended caller throw it.
                        cont.cancel(IllegalStateException("failed to obtain headset profile"))
                    }
                }
            }
        }
    }

    /**
     * Renders the full stack trace, causes included, as a string for error reports.
     */
    private fun Throwable.getStackTraceString(): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw, true)
        printStackTrace(pw)
        return sw.buffer.toString()
    }

    /**
     * Sends a "MakeCall" system exception event of type INTERNAL_ERROR. With a cause, the text is
     * message (or the cause's message if message is empty), a newline if that is not blank, then
     * the stack trace. Without a cause, it is message alone.
     */
    private fun sendException(message: String = "", cause: Throwable? = null) {
        val msg = cause?.let {
            buildString {
                append(message.ifEmpty { it.message ?: "" })
                if (isNotBlank()) {
                    appendLine()
                }
                append(it.getStackTraceString())
            }
        } ?: message
        KakaoI.sendEvent(Events.FACTORY.newSystemException("MakeCall", MessageBody().apply {
            type = "INTERNAL_ERROR"
            this.message = msg
        }))
    }

    /**
     * Chooses the target and starts the setup job. It returns true once the job is launched,
     * before the call itself is set up, and false when there is no usable accessory. wait holds
     * the job until speech for dialogRequestId ends; delay is passed on to connectHeadsetAndDo.
     */
    private fun makeCallImpl(
        token: String?,
        dialogRequestId: String?,
        wait: Boolean,
        delay: Boolean,
        call: (LocalMiniLinkDevice) -> Boolean
    ): Boolean {
        // Uses the last audio route only if it belongs to the same dialog request and is a
        // mini-link route; otherwise it yields "KAKAOI". Example: a different lastDialogRequestId
        // gives "KAKAOI", so the call returns false.
        fun AudioMaster.toTarget() = if (lastDialogRequestId != dialogRequestId || lastAudioRoute.isMiniLink()
                .not()
        ) {
            "KAKAOI"
        } else lastAudioRoute.audioRoute!!

        val audioMaster = KakaoI.getAudioMaster()
        target = audioMaster.toTarget()
        var succeeded = target != "KAKAOI"
        if (succeeded) {
            // The field is cleared before the cancel, so the old job's handlers see job !== this
            // and skip resetting and reporting.
            job.also { job = null }?.cancel()
            val miniLink = AccessoriesManager.miniLinkOfSerial(target)
            if (miniLink != null) {
                // Started lazily so that the field and completion handler are in place before it
                // runs; it starts below.
                job = GlobalScope.launch(Dispatchers.Default, CoroutineStart.LAZY) {
                    if (wait) {
                        audioMaster.suspendUntilSpeechFinished(dialogRequestId)
                    }
                    connectHeadsetAndDo(miniLink, delay, call)
                }.apply {
                    invokeOnCompletion {
                        // Only the current job reports; a job replaced by a later request ends
                        // quietly.
                        if (it != null && job === this) {
                            logger.e(it)
                            miniLinkVoxCallback?.onError()
                            target = "KAKAOI"
                            KakaoI.getAudioMaster().onCallStateChanged(false)
                            if (it !is CallCancelledByUserException) {
                                sendException(cause = it)
                                KakaoI.sendEvent(
                                    Events.FACTORY.newPhoneCallFailed(
                                        token,
                                        MakeCallFailedDataBody("HFP_CONNECTION_FAILED")
                                    )
                                )
                            }
                        }
                    }
                }
                job?.start()
            } else {
                logger.e("cannot find the call target : $target")
                sendException("cannot find the call target : $target")
                target = "KAKAOI"
                succeeded = false
            }
        }
        return succeeded
    }

    /**
     * True when target belongs to another accessory or the phone is idle.
     */
    fun isIdle(target: String) = this.target != target || callState == TelephonyManager.EXTRA_STATE_IDLE

    /**
     * Drops the current target's headset, if that accessory is found, and forgets the voice
     * callback.
     */
    fun disposeVoxCall() {
        AccessoriesManager.miniLinkOfSerial(target)?.disconnectHeadset()
        miniLinkVoxCallback = null
    }

    /**
     * Returns true when the press is taken by call handling, false to leave it to the caller.
     * Checks run in order: a running setup job, a voice call, a busy phone, then the wake-up
     * cases.
     */
    fun handleAction(miniLink: String, action: MiniLinkAction): Boolean {
        // Only RINGING and OFFHOOK are kept; any other state becomes null, so the later state
        // matches fail.
        val callState = callState.takeIf { it == TelephonyManager.EXTRA_STATE_RINGING ||
                it == TelephonyManager.EXTRA_STATE_OFFHOOK }
        return when {
            job?.isActive == true -> when {
                action == MiniLinkAction.WAKE_UP && target == miniLink -> {
                    logger.d("call is cancelled")
                    job?.cancel(CallCancelledByUserException())
                    true
                }
                else -> {
                    logger.d("call is in progress. $action is ignored...")
                    true
                }
            }
            miniLinkVoxCallback != null -> when {
                action == MiniLinkAction.WAKE_UP && target == miniLink -> {
                    logger.d("voice call is finished")
                    miniLinkVoxCallback?.hangUp()
                    true
                }
                else -> {
                    logger.d("voice call is in progress. $action is ignored...")
                    true
                }
            }
            // Any action other than wake-up is swallowed during an active or ringing phone call.
            action != MiniLinkAction.WAKE_UP && callState in arrayOf(
                TelephonyManager.EXTRA_STATE_OFFHOOK,
                TelephonyManager.EXTRA_STATE_RINGING
            ) -> {
                logger.d("current call state : $callState, target : $target : $action is ignored...")
                true
            }
            action == MiniLinkAction.WAKE_UP && target != miniLink && callState == TelephonyManager.EXTRA_STATE_OFFHOOK -> {
                logger.d("current call state : $callState, target : $target : $action is ignored...")
                true
            }
            // Wake-up on the accessory that owns the active call calls its hangUpCall.
            action == MiniLinkAction.WAKE_UP && target == miniLink && callState == TelephonyManager.EXTRA_STATE_OFFHOOK -> {
                AccessoriesManager.miniLinkOfSerial(miniLink)?.hangUpCall()
                true
            }
            // Wake-up while ringing makes this accessory the target, connects its headset, stops
            // ringing on every connected accessory, then calls hangUpCall on it. This job has no
            // completion handler of its own; failures are handled by connectHeadsetAndDo's inner
            // handler.
            action == MiniLinkAction.WAKE_UP && callState == TelephonyManager.EXTRA_STATE_RINGING -> {
                logger.d("wake up clicked when ringing")
                job = GlobalScope.launch(Dispatchers.Default) {
                    target = miniLink
                    val device = AccessoriesManager.miniLinkOfSerial(target)
                    when {
                        device == null -> {
                            logger.e("cannot find the call target : $target")
                            target = "KAKAOI"
                        }
                        else -> {
                            // The current dialog is cancelled before the headset connection
                            // starts.
                            KakaoI.getSuite().agent.cancelDialog()
                            connectHeadsetAndDo(device, false) {
                                AccessoriesManager.connectedMiniLinkDevices.forEach {
                                    it.miniLinkManager?.stopRinging()
                                }
                                it.hangUpCall()
                                true
                            }
                        }
                    }
                }
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The action reports whether requestCall returned Right; a Left is logged and fails the setup.
     */
    fun makeCall(token: String?, dialogRequestId: String?, number: String) =
        makeCallImpl(token, dialogRequestId, wait = true, delay = true) {
            when (val result = it.requestCall(number)) {
                is Either.Right -> true
                is Either.Left -> {
                    logger.e(result.value)
                    false
                }
            }
        }

    /**
     * The callback is stored only if setup started, so handleAction sees a voice call only then.
     */
    fun makeVoxCall(token: String?, dialogRequestId: String?, miniLinkVoxCallback: MiniLinkVoxCallback) =
        makeCallImpl(token, dialogRequestId, wait = false, delay = false) {
            miniLinkVoxCallback.call()
        }.also {
            if (it) {
                this.miniLinkVoxCallback = miniLinkVoxCallback
            }
        }

    /**
     * Registers the phone-state receiver once; later calls do nothing because of compareAndSet.
     */
    fun init() {
        if (initialized.compareAndSet(false, true)) {
            KakaoI.getContext().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // A broadcast without the extra counts as IDLE.
                    callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE) ?: TelephonyManager.EXTRA_STATE_IDLE
                    logger.d("call state : $callState")
                    // When the phone goes idle while an accessory holds the call, that headset is
                    // dropped, ringing stops, target is cleared and in-call mode ends.
                    if (target != "KAKAOI" && callState == TelephonyManager.EXTRA_STATE_IDLE) {
                        AccessoriesManager.miniLinkOfSerial(target)?.apply {
                            disconnectHeadset()
                            miniLinkManager?.stopRinging()
                        }
                        target = "KAKAOI"
                        KakaoI.getAudioMaster().onCallStateChanged(false)
                    }
                    when {
                        // Entering RINGING stops any alarm or speech and starts ringing on all
                        // connected accessories.
                        prevCallState != TelephonyManager.EXTRA_STATE_RINGING &&
                                callState == TelephonyManager.EXTRA_STATE_RINGING -> {
                            KakaoI.getAudioMaster().apply {
                                if (isAlarmOngoing) {
                                    stopAlarm()
                                }
                                if (isSpeechOngoing) {
                                    stopSpeechAndDialog()
                                }
                            }
                            AccessoriesManager.connectedMiniLinkDevices.forEach {
                                it.miniLinkManager?.startRinging()
                            }
                        }
                        // Leaving RINGING for IDLE stops every accessory; otherwise every
                        // accessory but the target stops. Example: RINGING to OFFHOOK with target
                        // "A": accessory "B" stops, "A" keeps ringing.
                        prevCallState == TelephonyManager.EXTRA_STATE_RINGING &&
                                callState != TelephonyManager.EXTRA_STATE_RINGING -> {
                            AccessoriesManager.connectedMiniLinkDevices.filter {
                                callState == TelephonyManager.EXTRA_STATE_IDLE || target != it.serialNumber
                            }.forEach {
                                it.miniLinkManager?.stopRinging()
                            }
                        }
                        else -> Unit
                    }
                    // Saved after handling, so the next broadcast can detect the edge.
                    prevCallState = callState
                }
            }, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        }
    }
}
