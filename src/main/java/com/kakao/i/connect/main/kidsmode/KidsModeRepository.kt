/*
 * Collects the device data kids mode needs: local mini link devices from AccessoriesManager,
 * remote ones and the instance from ConnectApi, and the device list from AppApi. Each remote call
 * suspends on its Rx2 source through await.
 */
package com.kakao.i.connect.main.kidsmode

import com.kakao.i.KakaoI
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.appserver.AppApi
import com.kakao.i.appserver.response.DeviceList
import com.kakao.i.connect.api.appserver.ConnectApi
import com.kakao.i.connect.api.appserver.response.InstanceResult
import kotlinx.coroutines.rx2.await

class KidsModeRepository(private val appApi: AppApi, private val connectApi: ConnectApi) {

    /**
     * The getter reads AccessoriesManager on every access and caches nothing.
     */
    val localMiniLinkDevices: List<LocalMiniLinkDevice> get() = AccessoriesManager.miniLinkDevices

    suspend fun getRemoteMiniLinkDevices(): List<RemoteMiniLinkDevice> {
        // Sends "AIID " plus the current AIID, read anew on each call, and converts the response
        // into remote devices.
        return connectApi.getOuterAccessories("AIID ${KakaoI.getAIID()}").await().convert()
    }

    suspend fun getDevices(): DeviceList {
        return appApi.getDevices().await()
    }

    suspend fun getInstance(): InstanceResult {
        return connectApi.getInstance("AIID ${KakaoI.getAIID()}").await()
    }
}
