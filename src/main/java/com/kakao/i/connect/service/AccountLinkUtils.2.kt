package com.kakao.i.connect.service

import com.kakao.i.appserver.response.ProviderAccountResult

/**
 * Only the first device with this aiid is checked; a null result, null list or no match gives
 * false.
 */
fun isAccountLinkActivated(
    result: ProviderAccountResult?,
    aiid: String
) = result?.devices?.firstOrNull { it.aiid == aiid }?.activation == true

fun isAnyAccountLinkActivated(result: ProviderAccountResult?): Boolean {
    return result?.devices.orEmpty().any { it.activation } ||
            result?.metaApplications.orEmpty().any { it.activation }
}
