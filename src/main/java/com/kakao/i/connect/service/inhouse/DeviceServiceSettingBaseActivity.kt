/*
 * Base screen for one device's account-link settings with a provider. It copies provider, device,
 * type and tag from its launch intent, then sends the activation and option requests to the
 * device-instance or meta-application form of AccountLinkUtils, chosen by deviceType.
 * requestAccountLink caches the linked account, which isAccountLinkActivated reads and
 * activationRequest updates. Subclasses must let onContentChanged run first, since providerName is
 * lateinit and throws if read before it is assigned.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.AccountLinkOptionsResult
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.service.AccountLinkUtils

abstract class DeviceServiceSettingBaseActivity : BaseSettingListActivity() {

    /**
     * Null until requestAccountLink succeeds; while null, isAccountLinkActivated answers false and
     * activationRequest's success hook changes nothing.
     */
    protected var account: ProviderAccountResult? = null
    /**
     * Set only from the PROVIDER_NAME extra; if that extra is missing, any request method that
     * reads it throws UninitializedPropertyAccessException.
     */
    private lateinit var providerName: String
    protected var tag: String? = null
    protected var deviceType = DeviceType.DEVICE_CLASSIC
    /**
     * Empty by default so requestAccountLink can tell that no name came with the intent and look
     * one up instead.
     */
    protected var deviceName = ""
    private var deviceIdentifier = ""

    /**
     * Returns the AccountLinkUtils call with a success hook that replaces the cached account's
     * device or meta-app list with the single returned entry, so isAccountLinkActivated reflects
     * the change without a refetch.
     */
    protected fun activationRequest(activated: Boolean) =
        when (deviceType) {
            DeviceType.DEVICE_CLASSIC, DeviceType.DEVICE_HEXA -> {
                AccountLinkUtils
                    .setAccountLinkActivation(
                        providerName, deviceIdentifier, activated
                    ).doOnSuccess {
                        account?.devices = listOf(it)
                    }
            }
            DeviceType.META_APP -> {
                AccountLinkUtils
                    .setMetaAccountLinkActivation(
                        providerName, deviceIdentifier, activated
                    ).doOnSuccess {
                        account?.metaApplications = listOf(it)
                    }
            }
        }

    protected fun getOption() =
        when (deviceType) {
            DeviceType.DEVICE_CLASSIC, DeviceType.DEVICE_HEXA -> {
                AccountLinkUtils.getInstanceAccountLinkOptions(providerName, deviceIdentifier)
            }
            DeviceType.META_APP -> {
                AccountLinkUtils.getMetaAccountLinkOptions(providerName, deviceIdentifier)
            }
        }

    /**
     * Reads only the cached account, so the answer follows the last requestAccountLink or
     * activationRequest result.
     */
    protected fun isAccountLinkActivated() =
        when (deviceType) {
            DeviceType.DEVICE_CLASSIC, DeviceType.DEVICE_HEXA -> {
                account?.isAccountLinkActivatedForDevice(deviceIdentifier) ?: false
            }
            DeviceType.META_APP -> {
                account?.isAccountLinkActivatedForMetaApp(deviceIdentifier) ?: false
            }
        }

    /**
     * Runs once the content view is set, so extras are copied into fields before subclass requests
     * use them; an extra absent from the intent leaves that field at its default.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        intent?.getStringExtra("PROVIDER_NAME")?.let {
            providerName = it
        }
        intent?.getSerializableExtra("DEVICE_TYPE")?.let {
            deviceType = it as DeviceType
        }
        intent?.getStringExtra("DEVICE_IDENTIFIER")?.let {
            deviceIdentifier = it
        }
        intent?.getStringExtra("DEVICE_NAME")?.let {
            deviceName = it
            setSubtitle(deviceName)
        }
        intent?.getStringExtra("TAG")?.let {
            tag = it
        }
        updatePage(false) {
            // Hardware devices get a fixed label, while a meta app is tracked under its own
            // identifier as the page type.
            pageMeta.type = when (deviceType) {
                DeviceType.DEVICE_CLASSIC -> "mini"
                DeviceType.DEVICE_HEXA -> "hexa"
                DeviceType.META_APP -> deviceIdentifier
            }
        }
    }

    protected fun requestAccountLink() =
        AccountLinkUtils.getCompletedAccountLink(providerName, tag).doOnSuccess {
            account = it
            // Only fills a missing name; a name passed in the intent is kept and no lookup is
            // made.
            if (deviceName.isBlank()) {
                when (deviceType) {
                    DeviceType.META_APP -> {
                        // Meta apps are matched by name against deviceIdentifier; the subtitle
                        // changes only if the match has a displayName.
                        account?.metaApplications?.firstOrNull {
                            it.name == deviceIdentifier
                        }?.run {
                            displayName?.let {
                                deviceName = it
                                setSubtitle(deviceName)
                            }
                        }
                    }
                    DeviceType.DEVICE_CLASSIC, DeviceType.DEVICE_HEXA -> {
                        // Hardware names come from a separate device-list request subscribed here
                        // on its own. The returned Single succeeds without waiting for it, so the
                        // subtitle may change later, and this request's errors never reach the
                        // caller.
                        api.getDevices().map {
                            it.devices
                        }.doOnSuccess {
                            it.firstOrNull {
                                it.idString == deviceIdentifier
                            }?.run {
                                deviceProfile?.name?.let {
                                    deviceName = it
                                    setSubtitle(deviceName)
                                }
                            }
                        }.subscribe()
                    }
                }
            }
        }

    /**
     * Same routing as getOption; unlike activationRequest, it leaves the cached account unchanged.
     */
    protected fun setOption(options: AccountLinkOptionsResult.Options) =
        when (deviceType) {
            DeviceType.DEVICE_CLASSIC, DeviceType.DEVICE_HEXA -> {
                AccountLinkUtils
                    .setInstanceAccountLinkOptions(
                        providerName, deviceIdentifier, options
                    )
            }
            DeviceType.META_APP -> {
                AccountLinkUtils
                    .setMetaAccountLinkOptions(
                        providerName, deviceIdentifier, options
                    )
            }
        }

    companion object {
        fun newIntent(
            context: Context,
            providerName: String,
            deviceIdentifier: String,
            deviceName: String,
            deviceType: DeviceType,
            tag: String? = null
        ): Intent {
            // Unknown providers fall back to the talk settings screen
            val (settingsClazz, titleRes) = when (providerName) {
                "melon" -> Pair(
                    DeviceMelonSettingActivity::class.java,
                    R.string.menu_melon_setting
                )
                "talk" -> Pair(
                    DeviceKakaoTalkSettingActivity::class.java,
                    R.string.menu_talk_setting
                )
                else -> Pair(
                    DeviceKakaoTalkSettingActivity::class.java,
                    R.string.menu_talk_setting
                )
            }
            // Keys must match those read in onContentChanged; a null tag is stored as a null
            // extra, so tag stays null on the other side.
            return Intent(context, settingsClazz).putExtra(
                "PROVIDER_NAME", providerName
            ).putExtra("TITLE", context.getString(titleRes)).putExtra(
                "DEVICE_IDENTIFIER", deviceIdentifier
            ).putExtra(
                "DEVICE_NAME", deviceName
            ).putExtra(
                "DEVICE_TYPE", deviceType
            ).putExtra("TAG", tag)
        }
    }
}
