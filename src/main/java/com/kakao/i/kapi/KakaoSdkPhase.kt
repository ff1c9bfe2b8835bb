/*
 * Maps a phase name to the app key and the OAuth endpoint URLs of one Kakao server environment.
 */
package com.kakao.i.kapi

import androidx.annotation.Keep

@Keep
internal enum class KakaoSdkPhase(
    internal val names: List<String>,
    val kakaoPhaseName: String,
    val appKey: String,
    subdomain: String) {
    DEV(listOf("dev", "alpha"), "dev", "YOUR_DEV_APP_KEY", "alpha-"),
    CBT(listOf("cbt", "beta"), "cbt", "YOUR_PRODUCTION_APP_KEY", "beta-"),
    SANDBOX(listOf("sandbox"), "sandbox", "YOUR_SANDBOX_APP_KEY", "sandbox-"),
    PRODUCTION(listOf("production", "real"), "production", "YOUR_PRODUCTION_APP_KEY", ""),
    ;

    private val baseKauthUrl = "https://${subdomain}kauth.kakao.com"
    private val baseKapiUrl = "https://${subdomain}kapi.kakao.com"

    val authCodeUrl = "${baseKauthUrl}/oauth/authorize"
    val accessTokenUrl = "${baseKauthUrl}/oauth/token"
    val accessTokenInfoUrl = "${baseKapiUrl}/v1/user/access_token_info"

    companion object {
        /**
         * Matches each entry's names exactly and case-sensitively: "beta" gives CBT, but "Beta" or
         * any unknown name falls back to PRODUCTION.
         */
        @JvmStatic
        fun of(phase: String): KakaoSdkPhase = values().firstOrNull { phase in it.names } ?: PRODUCTION
    }
}
