/*
 * Drives Bluetooth headset voice recognition so a connected headset's audio can be used.
 * Construction requests a HEADSET profile proxy, which arrives asynchronously in
 * onServiceConnected. Until then, or after onServiceDisconnected, device lookups yield null and
 * start or stop requests do nothing. Starting records the media volume, sends the request, then
 * blocks the calling thread for up to three seconds. It waits for the broadcast receiver to
 * report, through a PublishSubject, whether headset audio connected or disconnected.
 */
package com.kakao.i.service.headset

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.kakao.i.KakaoI
import com.kakao.i.util.VolumeUtils
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate", "UNCHECKED_CAST")
class HeadsetSupporter : BluetoothProfile.ServiceListener {

    private var headsetProxy: BluetoothHeadset? = null
    private val context: Context = KakaoI.getContext()
    /**
     * Carries raw audio state values from the receiver to the wait in startVoiceRecognition. It
     * keeps no history, so states emitted while nobody is subscribed are lost.
     */
    private val bluetoothHeadsetState = PublishSubject.create<Int>()

    private val bluetoothHeadsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // A broadcast without the extra yields -1, which the later filter discards.
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                Timber.tag("HeadsetSupporter").d("bluetoothHeadsetReceiver: EXTRA_STATE=$state")
                bluetoothHeadsetState.onNext(state)
            }
        }
    }

    init {
        Timber.tag(TAG).i("BluetoothAdapter is init")
        val bluetoothManager: BluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // Without an adapter no proxy is ever requested, so headsetProxy stays null and every
        // start attempt returns false.
        if (bluetoothAdapter == null) {
            Timber.tag(TAG).w("init: BluetoothAdapter is null")
        } else {
            bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.HEADSET)
        }
    }

    companion object {
        private const val TAG = "HeadsetSupporter"
    }

    /**
     * Holds the media volume fraction captured just before the latest voice recognition attempt.
     * It stays 1 until the first attempt.
     */
    var lastMediaVolumeFraction = 1f
        private set

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        Timber.tag(TAG).d("onServiceConnected, profile=$profile, headsetProxy=$proxy")
        headsetProxy = proxy as BluetoothHeadset
    }

    override fun onServiceDisconnected(profile: Int) {
        Timber.tag(TAG).d("onServiceDisconnected, profile=$profile")
        headsetProxy = null
    }

    private fun getConnectedHeadsetDevice(): BluetoothDevice? {
        // Returns null when BLUETOOTH_CONNECT is not granted or no proxy is bound. With several
        // connected devices, only the first listed one is used.
        return if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) headsetProxy?.connectedDevices?.firstOrNull() else null
    }

    fun startVoiceRecognitionIfNeeded(): Boolean {
        // Returns false when no device is available, when the request is refused, or when audio
        // does not connect within the wait.
        return getConnectedHeadsetDevice()?.let { startVoiceRecognition(it) } == true
    }

    private fun startVoiceRecognition(device: BluetoothDevice): Boolean {
        lastMediaVolumeFraction = VolumeUtils.getCurrentVolumeFraction(AudioManager.STREAM_MUSIC)

        val started = if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) headsetProxy?.startVoiceRecognition(device) else null

        // A null result (no permission or no proxy) counts as a failure just like false, and no
        // waiting happens.
        if (started != true) {
            Timber.tag(TAG).d("startVoiceRecognition: request failed (device=$device)")
            return false
        }

        // Waits up to 3 seconds for the headset audio to settle; a timeout counts as disconnected
        val connected = bluetoothHeadsetState.timeout(3, TimeUnit.SECONDS)
            .doOnSubscribe {
                // The receiver is registered only once the subscription exists, so no state
                // broadcast reaches the subject before the wait is listening. On Android 13 and
                // later the registration needs an explicit not-exported flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(
                        bluetoothHeadsetReceiver,
                        IntentFilter("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"),
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    context.registerReceiver(
                        bluetoothHeadsetReceiver,
                        IntentFilter("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")
                    )
                }
            }.doFinally {
                // This runs on success, timeout or error alike, so the receiver never stays
                // registered after the wait.
                context.unregisterReceiver(bluetoothHeadsetReceiver)
            }.filter { state ->
                state == BluetoothHeadset.STATE_AUDIO_CONNECTED || state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED
            }.firstElement().onErrorReturn {
                // A timeout becomes a disconnected result, so blockingGet returns instead of
                // throwing. Intermediate states such as connecting were already filtered out
                // above.
                BluetoothHeadset.STATE_AUDIO_DISCONNECTED
            }.blockingGet() == BluetoothHeadset.STATE_AUDIO_CONNECTED

        if (connected) {
            Timber.tag(TAG).d("startVoiceRecognition: connected with device=$device")
        } else {
            Timber.tag(TAG).d("startVoiceRecognition: failed to connect with device=$device")
        }
        return connected
    }

    fun stopVoiceRecognition() {
        getConnectedHeadsetDevice()?.let { stopVoiceRecognition(it) }
    }

    private fun stopVoiceRecognition(device: BluetoothDevice) {
        Timber.tag(TAG).d("stopVoiceRecognition: device=$device")
        // Stopping is skipped without BLUETOOTH_CONNECT or a bound proxy, and its result is
        // ignored.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) headsetProxy?.stopVoiceRecognition(device)
    }
}
