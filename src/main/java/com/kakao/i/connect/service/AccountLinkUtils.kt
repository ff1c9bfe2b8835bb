/*
 * Wraps the account-link API so that most provider calls first turn the provider name into its API
 * path through the provider list, then chain the real request with flatMap. Device-scoped calls
 * pass the device id as a string of the form "AIID <id>". getCompletedAccountLink fetches a link
 * and, when the link holds no raw data, completes it and fetches it again. getDeviceItems turns a
 * fetched result into settings rows for devices, meta applications and meta groups, and each row
 * opens its own setting screen. Two top-level helpers read activation flags from the same result
 * type.
 */
package com.kakao.i.connect.service

import android.app.Activity
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.AccountLinkOptionsResult
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.appserver.response.MetaApplication
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.appserver.response.ServiceDeviceConfig
import com.kakao.i.connect.R
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.base.item.AccountLinkItem
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.service.inhouse.DeviceServiceSettingBaseActivity
import com.kakao.i.connect.service.inhouse.DeviceType
import com.kakao.i.connect.service.inhouse.KakaoServiceMetaGroupActivity
import com.kakao.i.util.StringUtils
import io.reactivex.Single

object AccountLinkUtils {
    // Resolves the provider's API path, falling back to the provider name itself
    private fun mapProvider(provider: String): Single<String> {
        // Each subscription requests the provider list again, because nothing here caches it, so
        // every mapped call makes two API requests in sequence.
        return getAccountLinkProviders().map {
            // Only the first provider whose name matches counts. A null or blank path, or no match
            // at all, leaves the input as it is, so an unknown "foo" is sent as "foo".
            it.providers.firstOrNull { p -> StringUtils.equals(provider, p.name) }?.path?.takeIf(StringUtils::isNotBlank) ?: provider
        }
    }

    /**
     * This overload is private and serves only mapProvider; the public overload below asks for the
     * list scoped to one device.
     */
    private fun getAccountLinkProviders(): Single<AccountLinkProviders> {
        return api.getAccountLinkProviders()
    }

    fun getAccountLinkProviders(deviceAiid: String): Single<AccountLinkProviders> {
        // The device id is prefixed with "AIID ", the same form every device-scoped call in this
        // object uses.
        return api.getAccountLinkProviders("AIID $deviceAiid")
    }

    fun getAccountLink(provider: String, queries: Map<String, Boolean>): Single<ProviderAccountResult> {
        // If the provider lookup fails, the error ends the Single and getAccountLink is never
        // called.
        return mapProvider(provider).flatMap { api.getAccountLink(it, queries) }
    }

    fun getAccountLinkWithTag(provider: String, tag: String, queries: Map<String, Boolean>): Single<ProviderAccountResult> {
        return mapProvider(provider).flatMap { api.getAccountLinkWithTag(it, tag, queries) }
    }

    @JvmStatic
    fun completeAccountLink(provider: String): Single<ProviderAccountResult> {
        return mapProvider(provider).flatMap { api.completeAccountLink(it) }
    }

    fun removeAccountLink(provider: String): Single<ApiResult> {
        return mapProvider(provider).flatMap { api.removeAccountLink(it) }
    }

    fun getAccountLinkActivations(deviceAiid: String): Single<ProviderActivationResult> {
        return api.getAccountLinkActivations("AIID $deviceAiid")
    }

    fun getAccountLinkDomains(deviceAiid: String): Single<ApiResult> {
        return api.getAccountLinkDomains("AIID $deviceAiid")
    }

    fun setAccountLinkActivation(provider: String, deviceAiid: String, activation: Boolean): Single<ServiceDeviceConfig> {
        return mapProvider(provider).flatMap { api.setAccountLinkActivation(it, "AIID $deviceAiid", activation) }
    }

    fun prepareMelonAccountLink(type: String): Single<MelonApiResult> {
        // The provider is fixed, so this always resolves the path listed for "melon".
        return mapProvider("melon").flatMap { api.prepareMelonAccountLink(it, type) }
    }

    fun getInstanceAccountLinkOptions(provider: String, deviceAiid: String): Single<AccountLinkOptionsResult> {
        return mapProvider(provider).flatMap { api.getInstanceAccountLinkOptions(it, "AIID $deviceAiid") }
    }

    fun setInstanceAccountLinkOptions(provider: String, deviceAiid: String, options: AccountLinkOptionsResult.Options): Single<AccountLinkOptionsResult> {
        return mapProvider(provider).flatMap { api.setInstanceAccountLinkOptions(it, "AIID $deviceAiid", options) }
    }

    fun getMetaAccountLinkOptions(provider: String, name: String): Single<AccountLinkOptionsResult> {
        return mapProvider(provider).flatMap { api.getMetaAccountLinkOptions(it, name) }
    }

    fun setMetaAccountLinkOptions(provider: String, name: String, options: AccountLinkOptionsResult.Options): Single<AccountLinkOptionsResult> {
        return mapProvider(provider).flatMap { api.setMetaAccountLinkOptions(it, name, options) }
    }

    fun setMetaAccountLinkActivation(provider: String, name: String, activation: Boolean): Single<MetaApplication> {
        return mapProvider(provider).flatMap { api.setMetaAccountLinkActivation(it, name, activation) }
    }

    /**
     * The query flags depend on the provider: "talk" sends check_talk_user, "melon" sends
     * include_app_user_id, and any other provider sends an empty map. A non-null tag routes the
     * same flags to the tagged endpoint.
     */
    private fun getAccountLinkSingle(provider: String, tag: String? = null): Single<ProviderAccountResult> {
        return if (tag == null) when (provider) {
            "talk" -> getAccountLink(provider, mapOf("check_talk_user" to true))
            "melon" -> getAccountLink(provider, mapOf("include_app_user_id" to true))
            else -> getAccountLink(provider, mapOf())
        } else when (provider) {
            "talk" -> getAccountLinkWithTag(provider, tag, mapOf("check_talk_user" to true))
            "melon" -> getAccountLinkWithTag(provider, tag, mapOf("include_app_user_id" to true))
            else -> getAccountLinkWithTag(provider, tag, mapOf())
        }
    }

    /**
     * A null rawData counts as a link that is not yet complete. completeAccountLink runs at most
     * once, and the second fetch is returned as it is, even if its rawData is still null.
     */
    fun getCompletedAccountLink(provider: String, tag: String? = null): Single<ProviderAccountResult> {
        return getAccountLinkSingle(provider, tag).flatMap {
            if (it.rawData != null) Single.just(it) else completeAccountLink(provider).flatMap {
                getAccountLinkSingle(provider, tag) // getAccountLinkSingle after completeAccountLink
            }
        }
    }

    fun getDeviceItems(
        activity: Activity,
        providerName: String,
        result: ProviderAccountResult?,
        devices: List<Device>? = null
    ): List<SettingsAdapter.ViewInjector<*>> {
        // Devices in the result are matched to the given devices by aiid against idString. A
        // missing list or no match gives an empty name and an empty product type for the row.
        val deviceItems: List<AccountLinkItem> = result?.devices?.map { item ->
            val deviceInfo = devices?.firstOrNull { item.aiid == it.idString }?.let {
                it.deviceProfile.name to it.productType.name
            } ?: ("" to "")
            AccountLinkItem(deviceInfo.first, item.activation) {
                (activity as? TiaraPage)?.trackClick {
                    click.copy = "기기별 사용 설정"
                    click.layer("devicesetting", "device")
                }
                // Only the product type name "KE-H200" opens the DEVICE_HEXA screen. Every other
                // value, including the empty one from an unmatched device, opens DEVICE_CLASSIC.
                val type = if (deviceInfo.second == "KE-H200")
                    DeviceType.DEVICE_HEXA else DeviceType.DEVICE_CLASSIC
                activity.startActivity(
                    DeviceServiceSettingBaseActivity.newIntent(
                        activity, providerName, item.aiid, deviceInfo.first, type
                    )
                )
            }
        } ?: listOf()

        // Meta application rows pass the internal name as the identifier and show displayName as
        // the title, using the META_APP screen type.
        val metaItems: List<AccountLinkItem> = result?.metaApplications?.map { metaApplication ->
            AccountLinkItem(metaApplication.displayName, metaApplication.activation) {
                (activity as? TiaraPage)?.trackClick {
                    click.copy = "기기별 사용 설정"
                    click.layer("devicesetting", "device")
                }
                activity.startActivity(
                    DeviceServiceSettingBaseActivity.newIntent(
                        activity, providerName, metaApplication.name, metaApplication.displayName, DeviceType.META_APP
                    )
                )
            }
        } ?: listOf()

        // Group rows pass "" where the other rows pass an activation value, and they open the meta
        // group screen with the group's tag instead of the device setting screen.
        val metaGroupItems: List<AccountLinkItem> = result?.metaApplicationGroups?.map { metaGroup ->
            AccountLinkItem(metaGroup.displayName, "") {
                (activity as? TiaraPage)?.trackClick {
                    click.copy = "기기별 사용 설정"
                    click.layer("devicesetting", "device")
                }
                activity.startActivity(
                    KakaoServiceMetaGroupActivity.newIntent(
                        activity, providerName, metaGroup.name, metaGroup.displayName, metaGroup.tag
                    )
                )
            }
        } ?: listOf()

        // The section header always comes first, whether or not any rows follow.
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>(
            SectionHeader(R.string.use_on_mine)
        )

        // A null result, or one with all three lists null or empty, gives the header plus a single
        // inactive "no device registered" row.
        if (deviceItems.isEmpty() && metaItems.isEmpty() && metaGroupItems.isEmpty()) {
            items.add(
                SimpleItem(
                    titleRes = R.string.no_device_registered,
                    titleColor = R.color.textColorInactive
                )
            )
        } else {
            // Rows keep a fixed order, devices first, then meta applications, then meta groups, so
            // the dividers are decorated across the combined list.
            val unifiedItems = ArrayList<AccountLinkItem>()
                .apply {
                    addAll(deviceItems)
                    addAll(metaItems)
                    addAll(metaGroupItems)
                }

            items.addAll(unifiedItems.decorateDivider())
        }

        return items
    }
}

/**
 * Returns false when the result or its device list is null or the aiid is absent. Meta
 * applications are not checked here.
 */
fun isAccountLinkActivated(
    result: ProviderAccountResult?,
    aiid: String
) = result?.devices?.firstOrNull { it.aiid == aiid }?.activation == true

fun isAnyAccountLinkActivated(result: ProviderAccountResult?): Boolean {
    // orEmpty treats a null list as having no active entries. Meta application groups are never
    // considered.
    return result?.devices.orEmpty().any { it.activation } ||
            result?.metaApplications.orEmpty().any { it.activation }
}
