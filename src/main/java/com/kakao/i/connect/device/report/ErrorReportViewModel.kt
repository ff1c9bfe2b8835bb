/*
 * Runs a device scan through a given strategy and keeps only candidates whose SSID contains
 * "HEXA". It publishes each filtered list through devices. The subscription is held in disposable,
 * and both cancelScan and onCleared clear it to stop delivery.
 */
package com.kakao.i.connect.device.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kakao.i.connect.device.discovery.DeviceCandidate
import com.kakao.i.connect.device.discovery.DeviceScanStrategy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ErrorReportViewModel : ViewModel() {

    /**
     * clear() disposes the held subscriptions but leaves the container usable, so scanDevices can
     * run again after cancelScan.
     */
    private val disposable = CompositeDisposable()

    private val _devices = MutableLiveData<List<DeviceCandidate>>()
    val devices: LiveData<List<DeviceCandidate>> = _devices

    fun cancelScan() = disposable.clear()

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    fun scanDevices(strategy: DeviceScanStrategy) {
        // Each emission's map values are merged into one list before filtering, and each result
        // replaces the previous list in devices.
        strategy.startScan(emptyList())
            .map { map ->
                map.values.flatten().filter { candidate -> candidate.ssid.value.contains("HEXA") }
            }
            .observeOn(Schedulers.computation())
            .subscribeBy {
                // postValue is needed because this runs on a computation thread, where setValue
                // would throw.
                _devices.postValue(it)
            }.addTo(disposable)
    }
}
