/*
 * Stores the owner's account-link activation whose name is "talk" on the activity, or null if none
 * of the returned activations match.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.connect.service.AccountLinkUtils
import kotlinx.coroutines.rx2.await

internal suspend fun MiniLinkDetailActivity.loadTalkActivation(ownerAiid: String) {
    talkActivation =
        AccountLinkUtils.getAccountLinkActivations(ownerAiid).await().providers.find { it.name == "talk" }
}
