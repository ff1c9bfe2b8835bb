/*
 * Loads each provider's account-link state from the app API and mirrors the talk and melon
 * activation flags into Favor. getAccountLinks first fetches the provider list. For talk, it
 * checks the activation state and completes the link when it is unlinked. It then fetches each
 * provider's link with a provider-specific query flag. Removing a link or changing its activation
 * also updates the Favor flag once the API call returns.
 */
package com.kakao.i.app.repository

import androidx.annotation.Keep
import com.kakao.i.app.items.AccountLink
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.AppApi
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.appserver.response.ServiceDeviceConfig
import com.kakao.i.system.Favor
import java.util.Collections
import kotlinx.coroutines.rx2.await

@Keep
class AccountRepository(private val favor: Favor, private val appApi: AppApi) {

    private suspend fun completeAccountLink(path: String): ProviderAccountResult =
            appApi.completeAccountLink(path).await()

    private suspend fun getAccountLink(clientId: String,
                                       queryMap: Map<String, Boolean>? = null): ProviderAccountResult =
            appApi.getAccountLink(clientId, queryMap).await()

    private suspend fun getAccountLinkActivations(token: String): ProviderActivationResult =
            appApi.getAccountLinkActivations("AIID $token").await()

    private suspend fun getAccountLinkProviders(token: String): AccountLinkProviders =
            appApi.getAccountLinkProviders("AIID $token").await()

    /**
     * Only the names "talk" and "melon" map to Favor keys; any other provider name leaves Favor
     * unchanged.
     */
    private fun setAccountLinkInfoToFavor(serviceName: String, isActivated: Boolean) {
        if (serviceName == "talk") {
            favor.set("talkActivate", isActivated)
        } else if (serviceName == "melon") {
            favor.set("melonActivate", isActivated)
        }
    }

    suspend fun getAccountLinks(token: String): List<AccountLink> {
        val providers = getAccountLinkProviders(token).providers
        return mutableListOf<AccountLink>().apply {
            providers.forEach {
                // talk sends check_talk_user=true and melon sends include_app_user_id=true; any
                // other provider is queried with an empty map.
                val queryMap: Map<String, Boolean> = when (it.name) {
                    "talk" -> Collections.singletonMap("check_talk_user", true)
                    "melon" -> Collections.singletonMap("include_app_user_id", true)
                    else -> emptyMap()
                }

                try {
                    if (it.name == "talk") {
                        val activations = getAccountLinkActivations(token).providers
                        val state = activations.find { provider -> provider.name == "talk" }?.state

                        // An "unlinked" talk activation is completed on the same path before the
                        // link is read, so the getAccountLink call below runs only after
                        // completion finishes; a missing talk entry yields a null state and skips
                        // this.
                        if (state == "unlinked") completeAccountLink(it.path)
                    }

                    val accountLink = AccountLink(it, getAccountLink(it.path, queryMap))
                    setAccountLinkInfoToFavor(accountLink.provider.name, accountLink.isActivated())
                    add(accountLink)
                } catch (e: Exception) {
                    // A 204 response is recorded as an empty account result
                    if (!ApiException.isCode(e, 204)) throw e
                    // A 204 still adds an entry, backed by a default ProviderAccountResult. Any
                    // other exception leaves getAccountLinks and discards the entries collected so
                    // far.
                    val accountLink = AccountLink(it, ProviderAccountResult())
                    setAccountLinkInfoToFavor(accountLink.provider.name, accountLink.isActivated())
                    add(accountLink)
                }
            }
        }
    }

    suspend fun removeAccountLink(path: String, provider: String): ApiResult =
            appApi.removeAccountLink(path).await().also {
                // The flag is cleared for the given provider name whatever the returned ApiResult
                // contains.
                setAccountLinkInfoToFavor(provider, false)
            }

    suspend fun setAccountLinkActivation(accountLink: AccountLink,
                                         token: String,
                                         isActivation: Boolean): ServiceDeviceConfig =
            appApi.setAccountLinkActivation(accountLink.provider.path, "AIID $token", isActivation).await().also {
                // The stored flag follows the server's returned activation value rather than the
                // requested isActivation.
                setAccountLinkInfoToFavor(accountLink.provider.name, it.activation)
            }
}
