package com.kakao.i.council

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.SystemClock
import androidx.annotation.Keep
import com.kakao.i.Constants
import com.kakao.i.KakaoI
import com.kakao.i.http.KakaoIClient
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.Instruction
import com.kakao.i.message.MessageBody
import com.kakao.i.message.ResetIdleBody
import com.kakao.i.message.SettingsBody
import com.kakao.i.message.StateProvide
import com.kakao.i.message.SubscribeNextIdleBody
import com.kakao.i.message.SystemStateBody
import com.kakao.i.message.UnsubscribeIdleBody
import com.kakao.i.util.getStackTraceString
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * The System division: this device's own settings (options kept in favor and synchronized with
 * the server), idle tracking and idle subscriptions, and exception reports.
 */
@Keep
@Division("System", version = "1.2")
open class System(
    protected val context: Context,
    protected val kakaoIClient: KakaoIClient,
    protected val audioMaster: AudioMaster
) {

    /**
     * A setting of this device, stored in favor under its key; the value is kept as the type of
     * the default value and read as a string.
     */
    @Keep
    interface IOption {
        val key: String
        val defaultValue: Any

        var value: String?
            get() = KakaoI.getSuite().favor[key, defaultValue].toString()
            set(value) {
                KakaoI.getSuite().favor[key] = value?.let { v ->
                    when (defaultValue) {
                        is Boolean -> v.toBoolean()
                        is Int -> v.toIntOrNull()
                        is Long -> v.toLongOrNull()
                        is Float -> v.toFloatOrNull()
                        else -> v
                    }
                }
            }
    }

    @Keep
    enum class CommonOption(override val key: String, override val defaultValue: Any) : IOption {
        WAKE_WORD(Constants.WAKE_WORD, ""),
        WU_SENSITIVITY(Constants.WU_SENSITIVITY, 0f),
        CUSTOM_WAKE_WORDS(Constants.CUSTOM_WAKE_WORDS, ""),
        AVAILABLE_WAKE_WORDS(Constants.AVAILABLE_WAKE_WORDS, ""),
        VOICE_TYPE(Constants.VOICE_TYPE, ""),
        TONE_TYPE(Constants.TONE_TYPE, ""),
        AVAILABLE_VOICE_TYPES(Constants.AVAILABLE_VOICE_TYPES, ""),
        AVAILABLE_TONE_TYPES(Constants.AVAILABLE_TONE_TYPES, ""),
        LONGITUDE(Constants.LONGITUDE, ""),
        LATITUDE(Constants.LATITUDE, ""),
        TIMEZONE_CODE(Constants.TIMEZONE_CODE, ""),
        TIMEZONE_ID("timezoneId", ""),
        RECOGNITION_TIMEOUT(Constants.RECOGNITION_TIMEOUT, DEFAULT_RECOGNITION_TIMEOUT);
    }

    /**
     * Setting keys by their option.
     */
    @Keep
    enum class SettingKey(val option: CommonOption) {
        WAKE_WORD(CommonOption.WAKE_WORD),
        CUSTOM_WAKE_WORDS(CommonOption.CUSTOM_WAKE_WORDS),
        AVAILABLE_WAKE_WORDS(CommonOption.AVAILABLE_WAKE_WORDS);

        val key: String get() = option.key
    }

    @Keep
    enum class SyncStateFrom(val value: String) {
        Connected("connected"),
        Changed("changed"),
        OnDemanded("onDemanded")
    }

    /**
     * Options of the host app synchronized along with the common ones.
     */
    open val additionalSyncOptions: List<IOption>
        get() = emptyList()

    private val syncOptions: List<IOption>
        get() = CommonOption.values().toList() + additionalSyncOptions

    private val idleAt = AtomicLong(SystemClock.elapsedRealtime())
    private val idleSubscriptions = ConcurrentHashMap<String, Disposable>()

    init {
        // The down channel answering means the connection is established.
        kakaoIClient.addDownChannelCallback(object : KakaoIClient.RequestCallback.Base() {
            override fun onResponse(response: okhttp3.Response) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        onConnectionEstablished()
                    } catch (e: Exception) {
                        Timber.tag(TAG).w(e, "onConnectionEstablished")
                    }
                }
                onSynchronizeState(SyncStateFrom.Connected)
            }
        })
    }

    /**
     * Applies settings the server sent for this device and reports the resulting state back.
     */
    open fun onRequestSynchronize(settings: Map<String, String>) {
        syncOptions.forEach { option ->
            settings[option.key]?.let { value ->
                when (option) {
                    CommonOption.WAKE_WORD -> KakaoI.getSuite().wakeupDetector.setWakeWord(value)
                    CommonOption.WU_SENSITIVITY -> value.toFloatOrNull()?.let {
                        KakaoI.getSuite().wakeupDetector.sensitivity = it
                    }
                    else -> {}
                }
                option.value = value
            }
        }
        onSynchronizeState(SyncStateFrom.Changed)
    }

    @Handle("RequestSynchronizeState")
    private fun performRequestSynchronizeState(body: SettingsBody) {
        onRequestSynchronize(body.settingsMap())
    }

    /**
     * Sends this device's settings to the server.
     */
    fun onSynchronizeState(from: SyncStateFrom) {
        CoroutineScope(Dispatchers.Default).launch {
            kakaoIClient.send(
                Events.FACTORY.newSystemSynchronizeState(
                    from.value,
                    syncOptions.map(SettingsItem)
                )
            )
        }
    }

    /**
     * The device becomes idle now; it is called whenever audio or recognition state changes, and
     * counts from the last change.
     */
    fun updateIdleAt() {
        idleAt.set(SystemClock.elapsedRealtime())
    }

    @Handle("ResetIdle")
    private fun performResetIdle(body: ResetIdleBody) {
        idleAt.set(SystemClock.elapsedRealtime() - body.idle)
    }

    @StateProvide("SystemState")
    private fun provideSystemState(): SystemStateBody {
        return SystemStateBody().apply {
            properties = listOf(SettingsBody.Setting().apply {
                key = Constants.INACTIVITY
                value = (SystemClock.elapsedRealtime() - idleAt.get()).toString()
            })
        }
    }

    /**
     * Sends a System.Idle event with the token once the device has been idle (as the idle type
     * counts it) for the interval; the subscription ends at its ttl.
     */
    @Handle("SubscribeNextIdle")
    private fun performSubscribeNextIdle(body: SubscribeNextIdleBody) {
        val token = body.token ?: return
        val idleType = body.idleType ?: SubscribeNextIdleBody.IdleType.DIALOG
        idleSubscriptions.remove(token)?.dispose()
        val checkpoint = AtomicLong(-1)
        var source = Observable.interval(0, IDLE_POLL_INTERVAL_MS, TimeUnit.MILLISECONDS, Schedulers.computation())
            .map(SubscribeNextIdleReady(idleType))
            .map(SubscribeNextIdleElapsed(checkpoint))
            .filter(SubscribeNextIdleThreshold(body.interval))
            .firstOrError()
        body.ttl?.takeIf { it > 0 }?.let {
            source = source.timeout(it, TimeUnit.MILLISECONDS)
        }
        idleSubscriptions[token] = source
            .doFinally { idleSubscriptions.remove(token) }
            .subscribeBy(
                onError = SubscribeNextIdleExpired,
                onSuccess = { SubscribeNextIdleSend(token, idleType).invoke() }
            )
    }

    @Handle("UnsubscribeIdle")
    private fun performUnsubscribeIdle(body: UnsubscribeIdleBody) {
        body.token?.let { idleSubscriptions.remove(it)?.dispose() }
    }

    /**
     * Reports a directive that could not be performed.
     */
    fun onException(instruction: Instruction, error: MessageBody) {
        CoroutineScope(Dispatchers.Default).launch {
            kakaoIClient.send(Events.FACTORY.newSystemException(instruction.header.type, error))
        }
    }

    /**
     * Reports an error of the client itself.
     */
    @JvmOverloads
    fun onException(e: Throwable, detail: String? = null) {
        Timber.tag(TAG).e(e)
        val error = MessageBody().also {
            it.type = "INTERNAL_ERROR"
            it.message = detail ?: "${e.message}\n${e.getStackTraceString()}"
        }
        CoroutineScope(Dispatchers.Default).launch {
            kakaoIClient.send(Events.FACTORY.newSystemException("", error))
        }
    }

    /**
     * Removes the system's Bluetooth bond of an accessory the user removed.
     */
    fun removeBond(device: BluetoothDevice) {
        try {
            device.javaClass.getMethod("removeBond").invoke(device)
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "removeBond")
        }
    }

    /**
     * Drops the idle subscriptions and restarts the idle clock (on dispose of the SDK).
     */
    fun refresh() {
        idleSubscriptions.values.forEach { it.dispose() }
        idleSubscriptions.clear()
        updateIdleAt()
    }

    companion object {
        private const val TAG = "System"
        const val DEFAULT_RECOGNITION_TIMEOUT = 10000L
        private const val IDLE_POLL_INTERVAL_MS = 200L

        /**
         * How long a recognition may stream, from the server's recognitionTimeout setting.
         */
        @JvmStatic
        fun loadRecognitionTimeout(): Long {
            return KakaoI.getSuite().favor[CommonOption.RECOGNITION_TIMEOUT.key, DEFAULT_RECOGNITION_TIMEOUT]
        }
    }
}
