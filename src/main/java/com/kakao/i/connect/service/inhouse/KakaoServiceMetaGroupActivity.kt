/*
 * Shows a settings list of the meta applications linked to one provider account, where tapping a
 * row opens that application's device service settings. onCreate reads the provider name and tag
 * from the intent extras. Each onResume then starts two independent requests, one for the account
 * and one for its link status. Each request stores its result and calls reloadItems, so loadItems
 * may run twice per resume, in either order, and must cope with accountStatus still being null.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.appserver.getApi
import com.kakao.i.appserver.response.AccountStatus
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.AccountLinkItem
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import timber.log.Timber

class KakaoServiceMetaGroupActivity : BaseSettingListActivity() {
    override val tiaraPage: Tiara.Event = Tiara.pageOf(
        "기기 목록", "devicelist"
    )

    private var providerName: String? = null
    private var tag: String? = null

    var account: ProviderAccountResult? = null
    var accountStatus: AccountStatus? = null

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        // Nothing is listed until both providerName and account are set, so an early reload with
        // only the status gives an empty list.
        providerName ?: return items
        account ?: return items

        // Each meta application becomes one row. Registration comes from the first status entry
        // with the same name, and it falls back to false when the status has not arrived or no
        // entry matches. A null metaApplications list is treated as empty.
        val devices = account!!.metaApplications
            ?.map { app ->
                AccountLinkItem(
                    title = app.displayName,
                    isAccountLinkRegistration = accountStatus?.metaApplications?.firstOrNull { it.name == app.name }?.registration ?: false,
                    isOn = app.activation,
                    action = {
                        trackClick {
                            this.click.copy = app.displayName
                            this.click.layer(app.name)
                        }
                        startActivity(DeviceServiceSettingBaseActivity.newIntent(this, providerName!!, app.name, app.displayName, DeviceType.META_APP, tag))
                    }
                )
            }
            .let { it ?: emptyList() }

        // With no applications, a single inactive "no device registered" row takes the list's
        // place.
        if (devices.isEmpty()) {
            val item = SimpleItem(
                titleRes = R.string.no_device_registered,
                titleColor = R.color.textColorInactive
            )
            items.add(item)
        } else {
            items += devices.decorateDivider()
            // The car description appears only below a non-empty list whose tag is exactly "car".
            if (tag == TAG_CAR) {
                items += Description(getString(R.string.car_setting_description))
            }
        }

        return  items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subtitle is set only when the launching intent carries DISPLAY_NAME.
        intent.getStringExtra("DISPLAY_NAME")?.let { setSubtitle(it) }
        providerName = intent.getStringExtra("PROVIDER_NAME")
        tag = intent.getStringExtra("TAG")
        updatePage(false) {
            this.common.section = providerName
            this.pageMeta {
                type = tag
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The launching intent must carry PROVIDER_NAME and TAG, because the non-null assertions
        // here throw if either is missing.
        getApi().getAccountLinkWithTag(providerName!!, tag!!)
            .subscribeBy(onError = { Timber.w(it) }) {
                account = it
                reloadItems()
            }.let { disposables.add(it) }
        getApi().getAccountLinkStatus(providerName!!, tag!!)
            .subscribeBy(onError = { Timber.w(it) }) {
                accountStatus = it
                reloadItems()
            }.let { disposables.add(it) }
    }

    companion object {
        val TAG = KakaoServiceMetaGroupActivity::class.java.simpleName

        const val TAG_CAR = "car"

        fun newIntent(context: Context, providerName: String, name: String, displayName: String, tag: String): Intent {
            // Only "melon" and "talk" map to a setting-title resource.
            val rid = when (providerName) {
                "melon" -> R.string.menu_melon_setting
                "talk" -> R.string.menu_talk_setting
                else -> 0
            }

            return Intent(context, KakaoServiceMetaGroupActivity::class.java)
                .putExtra("PROVIDER_NAME", providerName)
                .putExtra("TITLE", context.getString(rid))
                .putExtra("DISPLAY_NAME", displayName)
                .putExtra("TAG", tag)
        }
    }
}
