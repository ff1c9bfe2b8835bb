/*
 * Defines status strings for each connection step, each a step prefix with OK or an error tag, and
 * arrays that group them.
 */
package com.kakao.i.nearby.model

object DeviceConnectStatusCode {
    const val SECRET_KEY_OK = "K:OK"
    const val SECRET_KEY_ERR = "K:ERR"

    const val WIFI_INFO_OK = "WI:OK"
    const val WIFI_INFO_ERR = "WI:ERR"

    // 와이파이 연결 에러 코드
    const val CONNECTION_OK = "C:OK"
    const val CONNECTION_ERR_AUTH = "C:ERR_AUTH" // 비밀번호 에러
    const val CONNECTION_ERR_NET = "C:ERR_NET" // 네트워크 에러

    // 디바이스 등록 상태 코드
    const val AUTH_OK = "A:OK"
    const val AUTH_ERR_KAPI = "A:ERR_K"
    const val AUTH_ERR_API = "A:ERR_A"

    val ERROR_STATES = arrayOf(SECRET_KEY_ERR, WIFI_INFO_ERR, CONNECTION_ERR_AUTH, CONNECTION_ERR_NET, AUTH_ERR_KAPI, AUTH_ERR_API)
    /**
     * Built lazily on first use as the six error codes plus AUTH_OK, giving seven entries.
     */
    val TERMINAL_STATES by lazy { ERROR_STATES + AUTH_OK }
}
