/*
 * Fills a click-tracking event for one provider's account-link setting, using the display name and
 * provider given at construction.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.connect.Tiara

internal class AccountLinkTrackClick(
    private val displayName: String,
    private val provider: ProviderActivationResult.Provider,
) : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        // The copy is the display name followed by a fixed suffix, so each provider gets its own
        // label.
        trackClick.click.copy = "$displayName 설정"
        trackClick.click.layer("servicesetting", provider.name)
    }
}
