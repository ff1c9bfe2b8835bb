// Stand-in for the login SDK's Rx extension holder on UserApiClient (com.kakao.sdk.user.rx):
// RxUserApiClientKt.a(UserApiClient.d) gives the Rx user client.
package com.kakao.sdk.user.rx

import com.kakao.sdk.user.UserApiClient

object RxUserApiClientKt {
    private val shared by lazy { RxUserApiClient(UserApiClient.a()) }

    @JvmStatic
    fun a(companion: UserApiClient.d): RxUserApiClient = shared
}
