/*
 * Exposes the active phase settings: a PhasePreset, the Kakao phase and app key derived from that
 * preset's SDK phase name, and the custom scheme from resources. Every getter recomputes on each
 * access, so nothing is cached and kakaoPhase and appKey always follow kakaoIPhase.
 */
package com.kakao.i.connect.util

import org.apache.commons.lang3.builder.ToStringBuilder
import org.apache.commons.lang3.builder.ToStringStyle
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.kapi.KakaoSdkPhase
import com.kakao.i.phase.PhasePreset
import com.kakao.sdk.partner.model.KakaoPhase

object CurrentPhase {
    val kakaoIPhase: PhasePreset
        get() = PhasePreset.of("internal", PhasePreset.INTERNAL_REAL)

    val kakaoPhase: KakaoPhase
        get() = KakaoPhase.a(kakaoIPhase.kakaoSdkPhaseName)

    val appKey: String
        get() = KakaoSdkPhase.of(kakaoIPhase.kakaoSdkPhaseName).appKey

    val scheme: String
        get() = getString(R.string.kakao_custom_scheme)

    /**
     * Lists the preset's phase names and server URLs.
     */
    override fun toString(): String {
        return ToStringBuilder(CurrentPhase::class.java, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("kakaoIPhaseName", kakaoIPhase.kakaoIPhaseName)
                .append("appServerUrl", kakaoIPhase.appServerUrl)
                .append("vscUrl", kakaoIPhase.vscUrl)
                .append("connectServerUrl", kakaoIPhase.connectServerUrl)
                .append("kakaoSdkPhaseName", kakaoIPhase.kakaoSdkPhaseName)
                .toString()
    }
}
