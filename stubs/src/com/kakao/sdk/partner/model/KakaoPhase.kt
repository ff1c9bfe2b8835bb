// Stand-in for the partner login SDK's phase (com.kakao.sdk.partner.model.KakaoPhase).
// KakaoPhase.a(name) gives the phase for a phase name (the names the app's KakaoSdkPhase uses);
// an unknown name gives PRODUCTION.
package com.kakao.sdk.partner.model

enum class KakaoPhase(private val names: List<String>) {
    DEV(listOf("dev", "alpha")),
    CBT(listOf("cbt", "beta")),
    SANDBOX(listOf("sandbox")),
    PRODUCTION(listOf("production", "real")),
    ;

    companion object {
        @JvmStatic
        fun a(name: String?): KakaoPhase =
            values().firstOrNull { name?.lowercase() in it.names } ?: PRODUCTION
    }
}
