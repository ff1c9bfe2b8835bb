/*
 * Runs the phone side of registering a speaker over its soft access point, posting each outcome to
 * LiveData for the screen to observe. connectDevice records the current Wi-Fi, starts a local
 * TCPServer that holds a per-instance secret key, and joins the speaker's open network through a
 * NetworkRequest on Android Q and later or through WifiManager below Q. After that,
 * requestSpeakerData, submitWifiInfo and requestErrorReport exchange data through the server, and
 * performDeviceConnect sends the encrypted auth code through the API and polls until the device is
 * registered. The Wi-Fi record must be taken before joining, since restoreWifi reconnects from it;
 * every subscription sits in one CompositeDisposable that onCleared clears before closing the
 * server and unregistering the network callback.
 */
package com.kakao.i.connect.device.registration

import android.annotation.SuppressLint
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceLocation
import com.kakao.i.connect.base.LocationController
import com.kakao.i.nearby.cipher.SimpleCipher
import com.kakao.i.nearby.model.SpeakerConnectionData
import com.kakao.i.nearby.wifi.NetworkInfoObservable
import com.kakao.i.nearby.wifi.WifiUtils
import com.kakao.i.util.StringUtils
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SoftApViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        private const val TAG = "CONNECT_SOFTAP"
        const val HEXA_LOG_FILE_NAME = "hexa.log"
    }

    /**
     * Fetched eagerly and force-unwrapped, whereas connectivityManager is lazy and is first
     * created by requestNetwork, because onCleared only touches it when a callback exists.
     */
    private val wifiManager =
        ContextCompat.getSystemService(app, WifiManager::class.java)!!
    private val connectivityManager: ConnectivityManager
            by lazy { ContextCompat.getSystemService(app, ConnectivityManager::class.java)!! }

    private val disposables = CompositeDisposable()

    /**
     * Generated once per ViewModel and shared by tcpServer and the auth-code encoding in
     * performDeviceConnect, so both sides use the same key for this instance's lifetime.
     */
    private val secretKey = SimpleCipher.generateKey()
    private val tcpServer = TCPServer(secretKey)

    /**
     * Set to true or false by both joining paths, and to false when performDeviceConnect fails.
     */
    private val _connected = MutableLiveData<Boolean>()
    private val _speakerData = MutableLiveData<SpeakerConnectionData>()
    private val _submitWifiInfoEvent = MutableLiveData<Unit>()
    private val _deviceRegistrationEvent = MutableLiveData<Device>()
    private val _errorReport = MutableLiveData<File>()
    val connected: LiveData<Boolean> = _connected
    val speakerData: LiveData<SpeakerConnectionData> = _speakerData
    val submitWifiInfoEvent: LiveData<Unit> = _submitWifiInfoEvent
    val deviceRegistrationEvent: LiveData<Device> = _deviceRegistrationEvent
    val errorReport: LiveData<File> = _errorReport

    /**
     * Stays null if Wi-Fi was off at every capture; restoreWifi then requests an empty SSID on Q
     * and later, or passes null to restore below Q.
     */
    private var wifiSnapshot: WifiUtils.WifiSnapshot? = null
    /**
     * Holds the one outstanding network request, so it can be unregistered before the next request
     * or when the ViewModel is cleared.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * If Wi-Fi is disabled, nothing is captured and any earlier snapshot is kept unchanged.
     */
    private fun captureWifiSnapshot() {
        if (wifiManager.isWifiEnabled) {
            wifiSnapshot = WifiUtils.WifiSnapshot.capture(wifiManager)
        }
    }

    @SuppressLint("MissingPermission")
    private fun connectDeviceSoftAP(ssid: String) {
        // 현재 연결된 와이파이 해제 시도
        wifiManager.disconnect()
        Timber.tag(TAG).w("wifiManager.disconnect()")
        // Waits for the disconnected event plus two seconds before removing old configurations and
        // adding the speaker's network.
        NetworkInfoObservable.disconnected(getApplication<Application>())
            .delay(2, TimeUnit.SECONDS)
            .flatMap {
                WifiUtils.removeSoftApConfig(wifiManager)
                WifiUtils.disableAllNetworks(wifiManager)

                val newConfig = WifiConfiguration()
                // WifiConfiguration expects a quoted SSID, and KeyMgmt.NONE on the next lines
                // describes an open network with no password.
                newConfig.SSID = "\"$ssid\""
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                var networkId = wifiManager.addNetwork(newConfig)
                // addNetwork returns a negative id when it fails. The fallback then looks for an
                // existing configuration whose unquoted SSID matches, and uses -1 if there is none.
                if (networkId < 0) {
                    // 이미 등록된 설정이 있으면 해당 networkId 사용, 없으면 -1
                    networkId = wifiManager.configuredNetworks
                        .asSequence()
                        .filter { config ->
                            StringUtils.equals(WifiUtils.unquote(config.SSID), ssid)
                        }.map {
                            it.networkId
                        }.firstOrNull()
                        ?: -1
                }
                // With networkId -1, nothing is enabled or reconnected, but the chain still waits
                // on NetworkInfoObservable.connected, and its error path posts false.
                if (networkId >= 0) {
                    Timber.tag(TAG).d("wifi disconnect")
                    wifiManager.enableNetwork(networkId, true)
                    Timber.tag(TAG).d("wifi enableNetwork ${newConfig.SSID}")
                    wifiManager.reconnect()
                    Timber.tag(TAG).w("wifiManager.reconnect()")
                }
                NetworkInfoObservable.connected(getApplication<Application>())
            }
            .subscribeBy(
                onSuccess = {
                    Timber.tag(TAG).d("wifi connected ${wifiManager.connectionInfo.ssid}")
                    _connected.postValue(true)
                },
                onError = {
                    _connected.postValue(false)
                }
            )
            .addTo(disposables)
    }

    /**
     * On Q and later, this requests an internet-capable network by the saved SSID with reconnect =
     * true, so its callbacks leave _connected alone; for example, a lastSsid of "\"Home\"" becomes
     * "Home".
     */
    fun restoreWifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestNetwork(
                ssid = wifiSnapshot?.lastSsid?.removeSurrounding("\"") ?: "",
                local = false,
                reconnect = true
            )
        } else {
            WifiUtils.WifiSnapshot.restore(wifiManager, wifiSnapshot)
        }
    }

    private fun requestNetwork(ssid: String, local: Boolean, reconnect: Boolean = false) {
        // Unregisters the previous request first, so only one request from this ViewModel is
        // active at a time.
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }

        val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid).build()
        val request = NetworkRequest.Builder().apply {
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

            // A soft AP usually has no internet, so local requests drop the INTERNET capability,
            // which would otherwise keep that network from matching.
            if (local) {
                removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }

            setNetworkSpecifier(specifier)
        }.build()
        // Reports availability through _connected only for the initial join; reconnect requests
        // just log.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Timber.tag(TAG)
                    .d("wifi connected to $ssid local=$local reconnect=$reconnect")
                if (!reconnect) {
                    _connected.postValue(true)
                }
            }

            override fun onUnavailable() {
                Timber.tag(TAG)
                    .d("wifi is not available for $ssid local=$local reconnect=$reconnect")
                if (!reconnect) {
                    _connected.postValue(false)
                }
            }
        }
        connectivityManager.requestNetwork(request, callback)
        // Saved after the request is made, so a later requestNetwork or onCleared can release it.
        networkCallback = callback
    }

    @Suppress("DEPRECATION")
    private fun updateDeviceLocation(device: Device) {
        val currentLocation = LocationController.location
        currentLocation
            .flatMap {
                api.findDeviceLocation(
                    longitude = it.longitude,
                    latitude = it.latitude
                )
            }
            .map {
                DeviceLocation.from(it).apply {
                    address = it.address
                    displayAddress = it.displayAddress
                }
            }
            .flatMap {
                api.setDeviceLocation("AIID ${device.idString}", it)
            }
            .subscribeBy(
                onError = {
                    Timber.tag(TAG).e(it)
                }
            )
            .addTo(disposables)
    }

    fun connectDevice(ssid: String) {
        // The snapshot is taken first because the steps below switch the phone onto the speaker's
        // network.
        captureWifiSnapshot()

        Timber.tag(TAG).d("connectDevice() = ${tcpServer.isAlive}, ${tcpServer.isInterrupted}")

        // The server is started only when it is not running or has been interrupted.
        if (!tcpServer.isAlive || tcpServer.isInterrupted) {
            tcpServer.start()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestNetwork(
                ssid = ssid,
                local = true,
                reconnect = false
            )
        } else {
            connectDeviceSoftAP(ssid)
        }
    }

    /**
     * Disposing first stops pending chains from posting into LiveData before the server and the
     * network callback are released.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        tcpServer.closeQuietly()
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
    }

    // 디바이스 등록까지의 진행에 대한 플로우
    // - 입력 받은 등록번호를 암호화해서 채널에 전송
    // - API 로 디바이스 등록 여부를 계속 체크 (retry 적용)
    // - 채널 아이디 해제
    // - 디바이스 위치 정보 업데이트
    // - 디바이스 등록 완료 리스너 전달
    fun performDeviceConnect(
        authCode: String,
        speakerData: SpeakerConnectionData,
        channelIds: Pair<String, String>
    ) {
        // The whole chain, from encrypting to the write and the polling, is bounded by the
        // two-minute timeout. checkDevice starts eight seconds after the write and is retried
        // every three seconds after each error, so checks run at about 8 s, 11 s, 14 s and so on
        // until one succeeds or 120 s pass, and a timeout posts false to connected.
        Timber.tag("CONNECTION").d("performDeviceConnect")
        Single.fromCallable {
            SimpleCipher.encode(authCode, secretKey)
        }.flatMap {
            api.writeToChannel(id = channelIds.second, data = it)
        }.flatMap {
            api.checkDevice(
                serialNumber = speakerData.dataV1.serialNumber,
                productType = speakerData.dataV1.productType,
                channelId = channelIds.first
            ).observeOn(io.reactivex.schedulers.Schedulers.io())
                .retryWhen {
                    it.flatMap {
                        io.reactivex.Flowable.timer(3, TimeUnit.SECONDS)
                    }
                }
                .delaySubscription(
                    8,
                    TimeUnit.SECONDS
                )
        }.timeout(2, TimeUnit.MINUTES)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeBy(
                onSuccess = {
                    if (!it.idString.isBlank()) {
                        // The channel is closed without waiting on or handling the result; the
                        // registration event is posted even when idString is blank.
                        api.closeChannel().subscribe()
                        // 디바이스 등록 완료되었으면...
                        updateDeviceLocation(it) // 위치 정보 업데이트
                    }
                    _deviceRegistrationEvent.postValue(it) // 여기서 리스너 호출
                },
                onError = {
                    Timber.tag(TAG).e(it)
                    _connected.postValue(false)
                }
            ).addTo(disposables)
    }

    fun requestErrorReport() {
        // The report is written to hexa.log in the app's private files directory.
        val saveFile = File(getApplication<Application>().filesDir, HEXA_LOG_FILE_NAME)
        tcpServer.errorReportObservable(saveFile)
            .timeout(60, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doFinally {
                tcpServer.closeQuietly()
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    wifiManager.apply {
                        setWifiEnabled(false)
                        setWifiEnabled(true)
                    }
                }
                restoreWifi()
            }
            .subscribeBy(
                onSuccess = {
                    _errorReport.postValue(it)
                },
                onError = {
                    Timber.tag(TAG).e(it)
                    _errorReport.postValue(null)
                }
            )
            .addTo(disposables)
    }

    // 스피커에서 전달받은 데이터를 반환 받음
    fun requestSpeakerData() {
        // On failure, null is posted so observers can tell it apart from data, and the server is
        // closed, which ends later exchanges until connectDevice restarts it.
        tcpServer.apListObservable()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeBy(
                onSuccess = {
                    _speakerData.postValue(it)
                },
                onError = {
                    _speakerData.postValue(null)
                    tcpServer.closeQuietly()
                }
            )
            .addTo(disposables)
    }

    // app 의 와이파이 정보 등을 해당 TCP 서버 통신자에게 전달하는 handler
    fun submitWifiInfo(json: JSONObject) {
        Timber.v("ConnectionInfo : $json")
        // Only on completion does the phone leave the speaker's network and signal the screen; an
        // error is logged and Wi-Fi stays on the speaker's network.
        tcpServer.writeWifiInfoObservable(json.toString())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.tag(TAG).e(it)
                },
                onComplete = {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        wifiManager.apply {
                            setWifiEnabled(false)
                            setWifiEnabled(true)
                        }
                    }
                    restoreWifi()
                    _submitWifiInfoEvent.postValue(Unit)
                }
            )
            .addTo(disposables)
    }
}
