/*
 * Stores the owner's account-link provider whose name is "talk" on the activity, or null if none
 * of the returned providers match.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.connect.service.AccountLinkUtils
import kotlinx.coroutines.rx2.await

internal suspend fun MiniLinkDetailActivity.loadTalkProvider(ownerAiid: String) {
    talkProvider =
        AccountLinkUtils.getAccountLinkProviders(ownerAiid).await().providers.find { it.name == "talk" }
}
