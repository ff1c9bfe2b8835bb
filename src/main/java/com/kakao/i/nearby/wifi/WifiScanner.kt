/*
 * Exposes continuous Wi-Fi scanning as an Observable of scan-result lists. Each subscription must
 * happen on the main thread; it registers a receiver for scan-complete broadcasts and starts a
 * scan. Every fresh result list is emitted and immediately triggers the next scan, so lists keep
 * arriving until disposal. A broadcast whose results were not updated schedules a rescan after ten
 * seconds instead. Disposing cancels any pending rescan and unregisters the receiver.
 */
package com.kakao.i.nearby.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class WifiScanner(private val context: Context) : Observable<List<ScanResult>>() {

    val wifiManager: WifiManager = context.applicationContext
        .getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Before API 23 the extra does not exist, so every broadcast counts as fresh. When it is
     * false (the scan failed or was throttled), nothing is emitted and a rescan starts after
     * RESCAN_DELAY_MS.
     */
    private fun isUpdated(intent: Intent): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
    } else {
        true
    }

    /**
     * Off the main thread, the observer first gets an already-disposed Disposable and then the
     * error, since onSubscribe must precede onError.
     */
    override fun subscribeActual(observer: Observer<in List<ScanResult>>) {
        try {
            MainThreadDisposable.verifyMainThread()
        } catch (e: Exception) {
            observer.onSubscribe(Disposables.disposed())
            observer.onError(e)
            return
        }

        val handler = Handler(Looper.getMainLooper())
        val rescan = Runnable { wifiManager.startScan() }
        val br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (isUpdated(intent)) {
                    val scanResults = wifiManager.scanResults
                    Timber.tag(WifiScanner::class.java.name).d(scanResults.joinToString(transform = { it.SSID }))
                    observer.onNext(scanResults)
                    wifiManager.startScan()
                } else {
                    // Removing the pending rescan first keeps at most one scheduled, so repeated
                    // failures do not stack delayed scans.
                    handler.removeCallbacks(rescan)
                    handler.postDelayed(rescan, RESCAN_DELAY_MS)
                }
            }
        }
        Timber.tag(WifiScanner::class.java.name).d("registerReceiver")
        context.registerReceiver(br, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        // This runs on the main thread, so no broadcast can reach the receiver before the observer
        // holds its Disposable.
        observer.onSubscribe(Disposables.fromAction {
            Timber.tag(WifiScanner::class.java.name).d("unregisterReceiver")
            handler.removeCallbacks(rescan)
            context.unregisterReceiver(br)
        })
        Timber.tag(WifiScanner::class.java.name).d("startScan")
        wifiManager.startScan()
    }

    companion object {
        /**
         * Delay before retrying a scan whose results were not updated, in milliseconds (10
         * seconds).
         */
        private const val RESCAN_DELAY_MS = 10 * 1000L
    }
}
