// Stand-in for the login SDK's entry object (com.kakao.sdk.common.KakaoSdk), which no registry
// serves. It keeps what init() is given so the other stand-ins can find the app's context.
package com.kakao.sdk.common

import android.content.Context
import com.kakao.sdk.common.model.ServerHosts

object KakaoSdk {
    @Volatile
    internal var applicationContext: Context? = null
        private set
    var appKey: String = ""
        private set
    var customScheme: String? = null
        private set
    var hosts: ServerHosts = ServerHosts()
        private set

    @JvmStatic
    @JvmOverloads
    fun init(context: Context, appKey: String, customScheme: String? = null, hosts: ServerHosts = ServerHosts()) {
        applicationContext = context.applicationContext ?: context
        this.appKey = appKey
        this.customScheme = customScheme
        this.hosts = hosts
    }
}
