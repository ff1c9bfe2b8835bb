/*
 * Lists deployment phases with their server URLs and SDK phase name, and resolves a phase from its
 * name. of matches kakaoIPhaseName case-insensitively and falls back to a default. The
 * checkAuthCompatible overloads treat two phases as compatible when their appServerUrl values are
 * equal.
 */
package com.kakao.i.phase

import com.kakao.i.util.StringUtils

enum class PhasePreset(
    val kakaoIPhaseName: String,
    val vscUrl: String,
    val appServerUrl: String,
    val connectServerUrl: String,
    val kakaoSdkPhaseName: String
) {
    ALPHA("alpha", "https://alpha-vsc.assistant.example", "https://alpha-app.assistant.example/api", "", "dev"),
    BETA("beta", "https://beta-vsc.assistant.example", "https://beta-app.assistant.example/api", "https://stage-connect.assistant.example/api", "cbt"),
    SANDBOX("sandbox", "https://proxy-sandbox-vsc.assistant.example", "https://sandbox-app.assistant.example/api", "https://sandbox-connect.assistant.example/api", "sandbox"),
    REAL("real", "https://sdk-vsc.assistant.example", "https://app.assistant.example/api", "https://connect.assistant.example/api", "production"),
    STAGE("stage", "https://stage-vsc.assistant.example", "https://stage-app.assistant.example/api", "https://stage-connect.assistant.example/api", "production"),
    PROXY("proxy", "https://proxy-vsc.assistant.example", "https://app.assistant.example/api", "https://connect.assistant.example/api", "production"),
    INTERNAL_REAL("internal", "https://vsc.assistant.example", "https://app.assistant.example/api", "https://connect.assistant.example/api", "production"),
    ;

    companion object {

        /**
         * app-server가 동일인지 비교한다.
         *
         * @param phase1 비교할 SubPhase1
         * @param phase2 비교할 SubPhase2
         * @return app-server가 동일인지 여부
         */
        @JvmStatic
        fun checkAuthCompatible(phase1: PhasePreset, phase2: PhasePreset): Boolean {
            // REAL, PROXY and INTERNAL_REAL share an app server, so any pair of them is
            // compatible. BETA and STAGE are not, though they share a connect server.
            return StringUtils.equals(phase1.appServerUrl, phase2.appServerUrl)
        }

        @JvmStatic
        @JvmOverloads
        fun of(kakaoIPhase: String, default: PhasePreset = PhasePreset.REAL): PhasePreset {
            // Scans in declaration order; an unknown or empty name returns default, which is REAL
            // unless given.
            return values()
                .find { it.kakaoIPhaseName.equals(kakaoIPhase, ignoreCase = true) } ?: default
        }

        @JvmStatic
        fun checkAuthCompatible(kakaoIPhase1: String, kakaoIPhase2: String): Boolean {
            // Both names go through of with REAL as the fallback, so two unknown names, or an
            // unknown name and "real", compare as compatible.
            return checkAuthCompatible(PhasePreset.of(kakaoIPhase1), PhasePreset.of(kakaoIPhase2))
        }

    }

}
