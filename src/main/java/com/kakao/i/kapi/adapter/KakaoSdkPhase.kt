package com.kakao.i.kapi.adapter

/**
 * The login phases under the names this package's callers use; keys and addresses come from the
 * phase table in com.kakao.i.kapi.
 */
enum class KakaoSdkPhase(private val phase: com.kakao.i.kapi.KakaoSdkPhase) {
    DEV(com.kakao.i.kapi.KakaoSdkPhase.DEV),
    CBT(com.kakao.i.kapi.KakaoSdkPhase.CBT),
    SANDBOX(com.kakao.i.kapi.KakaoSdkPhase.SANDBOX),
    PRODUCTION(com.kakao.i.kapi.KakaoSdkPhase.PRODUCTION),
    ;

    val clientKey: String get() = phase.appKey
    val authorizeUrl: String get() = phase.authCodeUrl
    val tokenUrl: String get() = phase.accessTokenUrl
    val accessTokenInfoUrl: String get() = phase.accessTokenInfoUrl

    companion object {
        /**
         * An unknown name gives PRODUCTION, as in the phase table.
         */
        @JvmStatic
        fun of(phase: String): KakaoSdkPhase = valueOf(com.kakao.i.kapi.KakaoSdkPhase.of(phase).name)
    }
}
