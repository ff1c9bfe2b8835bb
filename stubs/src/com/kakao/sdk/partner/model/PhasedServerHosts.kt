// Stand-in for the partner login SDK's phased host set (imported by its callers as
// com.kakao.sdk.partner.model.a): ServerHosts.a(phase) gives the host set for a phase.
package com.kakao.sdk.partner.model

import com.kakao.sdk.common.model.ServerHosts

fun ServerHosts.Companion.a(phase: KakaoPhase): ServerHosts = ServerHosts(phase.name.lowercase())
