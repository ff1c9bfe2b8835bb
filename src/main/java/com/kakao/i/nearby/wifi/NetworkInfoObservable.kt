/*
 * Waits for Wi-Fi to reach a fully connected or fully disconnected state by listening to system
 * broadcasts. networkInfo registers a receiver on the main thread and turns each network-state
 * broadcast into an emitted NetworkInfo. Along the way it logs Wi-Fi and supplicant state changes,
 * and it fails with WifiAuthFailException on a supplicant authentication error. connected and
 * disconnected each subscribe to that stream on the main thread, take the first item whose state
 * and detailed state both match, and fail if none arrives before their timeout. Disposing a
 * subscription unregisters its receiver.
 */
package com.kakao.i.nearby.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.MainThreadDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

object NetworkInfoObservable {

    private const val tag = "WIFI"

    private const val CONNECTING_TIMEOUT_MILLIS = 60 * 1000L
    private const val DISCONNECTING_TIMEOUT_MILLIS = 30 * 1000L

    /**
     * Succeeds with the first NetworkInfo whose state and detailedState are both CONNECTED. There
     * is no retry, so any upstream error (including WifiAuthFailException) fails the Single at
     * once. If no match arrives within 60 seconds, it fails with a TimeoutException.
     * subscribeOn(mainThread) is required because networkInfo rejects subscription from any other
     * thread.
     */
    fun connected(context: Context): Single<NetworkInfo> {
        Timber.tag(tag).d("WAIT FOR CONNECTED")
        return networkInfo(context)
            .doOnNext { Timber.tag(tag).v("${it.state.name} ${it.detailedState.name}") }
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter { it.state == NetworkInfo.State.CONNECTED && it.detailedState == NetworkInfo.DetailedState.CONNECTED }
            .firstOrError()
            .timeout(CONNECTING_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .doOnSuccess { Timber.tag(tag).d("CONNECTED SUCCESS") }
            .doOnError { Timber.tag(tag).d("CONNECTED FAIL") }
    }

    /**
     * Unlike connected, upstream errors such as WifiAuthFailException do not end this wait. Only
     * the 30-second timeout can fail it, and that timeout counts from subscription across all
     * retries.
     */
    fun disconnected(context: Context): Single<NetworkInfo> {
        Timber.tag(tag).d("WAIT FOR DISCONNECTED")
        return networkInfo(context)
            .doOnNext { Timber.tag(tag).v("${it.state.name} ${it.detailedState.name}") }
            .subscribeOn(AndroidSchedulers.mainThread())
            // on error, resubscribe after 3 seconds
            .retryWhen { it.flatMap { Observable.timer(3, TimeUnit.SECONDS) } }
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.state == NetworkInfo.State.DISCONNECTED && it.detailedState == NetworkInfo.DetailedState.DISCONNECTED }
            .firstOrError()
            .timeout(DISCONNECTING_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .doOnSuccess { Timber.tag(tag).d("DISCONNECTED SUCCESS") }
            .doOnError { Timber.tag(tag).d(it, "DISCONNECTED FAIL") }
    }

    /**
     * Cold source: each subscription registers its own receiver. Off the main thread,
     * verifyMainThread throws IllegalStateException, which the catch block forwards as onError.
     */
    @Suppress("DEPRECATION")
    private fun networkInfo(context: Context): Observable<NetworkInfo> = Observable.create<NetworkInfo> { emitter ->
        try {
            MainThreadDisposable.verifyMainThread()
            val br = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Skips work for a subscription that was disposed while this broadcast was
                    // already in flight.
                    if (emitter.isDisposed) return
                    when (intent.action) {
                        WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                            // A missing extra defaults to WIFI_STATE_UNKNOWN, which matches no
                            // branch below, so nothing is logged.
                            val state = intent.getIntExtra(
                                WifiManager.EXTRA_WIFI_STATE,
                                WifiManager.WIFI_STATE_UNKNOWN
                            )
                            when (state) {
                                WifiManager.WIFI_STATE_ENABLED -> {
                                    Timber.tag(tag).d("WifiState >> ENABLED")
                                }
                                WifiManager.WIFI_STATE_DISABLED -> {
                                    Timber.tag(tag).d("WifiState >> DISABLED")
                                }
                                WifiManager.WIFI_STATE_ENABLING -> {
                                    Timber.tag(tag).d("WifiState >> ENABLING")
                                }
                                WifiManager.WIFI_STATE_DISABLING -> {
                                    Timber.tag(tag).d("WifiState >> DISABLING")
                                }
                            }
                        }
                        WifiManager.SUPPLICANT_STATE_CHANGED_ACTION -> {
                            val supl_state =
                                intent.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NEW_STATE) as SupplicantState
                            when (supl_state) {
                                SupplicantState.ASSOCIATED -> {
                                    Timber.tag(tag).i("SupplicantState >> ASSOCIATED")
                                }
                                SupplicantState.ASSOCIATING -> {
                                    Timber.tag(tag).i("SupplicantState >> ASSOCIATING")
                                }
                                SupplicantState.AUTHENTICATING -> {
                                    Timber.tag(tag).i("SupplicantState >> Authenticating...")
                                }
                                SupplicantState.COMPLETED -> {
                                    Timber.tag(tag).i("SupplicantState >> Connected")
                                }
                                SupplicantState.DISCONNECTED -> {
                                    Timber.tag(tag).i("SupplicantState >> Disconnected")
                                }
                                SupplicantState.DORMANT -> {
                                    Timber.tag(tag).i("SupplicantState >> DORMANT")
                                }
                                SupplicantState.FOUR_WAY_HANDSHAKE -> {
                                    Timber.tag(tag).i("SupplicantState >> FOUR_WAY_HANDSHAKE")
                                }
                                SupplicantState.GROUP_HANDSHAKE -> {
                                    Timber.tag(tag).i("SupplicantState >> GROUP_HANDSHAKE")
                                }
                                SupplicantState.INACTIVE -> {
                                    Timber.tag(tag).i("SupplicantState >> INACTIVE")
                                }
                                SupplicantState.INTERFACE_DISABLED -> {
                                    Timber.tag(tag).i("SupplicantState >> INTERFACE_DISABLED")
                                }
                                SupplicantState.INVALID -> {
                                    Timber.tag(tag).i("SupplicantState >> INVALID")
                                }
                                SupplicantState.SCANNING -> {
                                    Timber.tag(tag).i("SupplicantState >> SCANNING")
                                }
                                SupplicantState.UNINITIALIZED -> {
                                    Timber.tag(tag).i("SupplicantState >> UNINITIALIZED")
                                }
                                else -> {
                                    Timber.tag(tag).i("SupplicantState >> Unknown")
                                }
                            }
                            // A sticky broadcast replayed at registration describes a past state.
                            // It is logged but must not fail the new wait with an old
                            // authentication error.
                            if (isInitialStickyBroadcast) return@onReceive
                            // A missing extra reads as 0 and is treated as no error.
                            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                                emitter.onError(WifiAuthFailException())
                            }
                        }
                        WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                            val info =
                                intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                                    ?: return@onReceive
                            emitter.onNext(info)
                        }
                    }
                }
            }
            // Installed before registration so that disposing the emitter unregisters this exact
            // receiver.
            emitter.setCancellable { context.unregisterReceiver(br) }
            val filter = IntentFilter()
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            // Receivers registered without a handler run on the main thread, so onNext and onError
            // are called there.
            context.registerReceiver(br, filter)
        } catch (e: IllegalStateException) {
            emitter.onError(e)
        }
    }

    /**
     * Emitted by networkInfo when the supplicant reports ERROR_AUTHENTICATING. The no-argument
     * constructor uses the class name as its message.
     */
    class WifiAuthFailException : Exception {
        constructor() : super("WifiAuthFailException")
        constructor(message: String) : super(message)
    }
}
