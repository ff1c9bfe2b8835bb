/*
 * Holds a provider together with its account lookup result. It reports the link as active only
 * when that result lists an application for this client's AIID that is activated.
 */
package com.kakao.i.app.items

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.util.StringUtils

@Keep
class AccountLink(
        var provider: AccountLinkProviders.Provider,
        result: ProviderAccountResult
) {
    var throwable: Throwable? = null

    var result: ProviderAccountResult? = result

    fun isActivated(): Boolean {
        // If there is no result, or it has no applications, the link counts as inactive.
        val applications = result?.applications
                ?: return false
        // Only applications whose aiid matches KakaoI.getAIID() count. An activated application
        // under another AIID does not make the link active.
        val myApplications = applications.filter { StringUtils.equals(it.aiid, KakaoI.getAIID()) }
        if (myApplications.isEmpty()) return false
        return myApplications.any { it.activation }
    }
}
