/*
 * Lists the TV set-top box vendors the user can link to their account. Each time the screen
 * resumes, it fetches the providers tagged "tv" and the account's current "tv" connections
 * together, and TvSetTopVendor.refine merges them into refinedModels. loadItems turns
 * refinedModels into one row per vendor, each with an open action and a connect action.
 */
package com.kakao.i.connect.service.inhouse

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import io.reactivex.Single

class SetTopSettingActivity : BaseSettingListActivity() {

    override val tiaraPage = Tiara.pageOf("TV 셋톱박스 목록", "settoplist", "tv")
    private var refinedModels by autoReload<List<TvSetTopVendor>?>()

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Single.zip waits for both requests and calls refine only after both succeed. If either
        // fails, showError receives that error and refinedModels keeps its previous value.
        Single.zip(
            api.getAccountLinkProvidersByTag("tv"),
            api.getAccountLinkConnection("tv")
        ) { allProviders, allConnections ->
            TvSetTopVendor.refine(allProviders, allConnections)
        }.subscribe(
            { refinedModels = it },
            ::showError
        )
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val list = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        // Until the first fetch completes, refinedModels is null, so no vendor rows are built.
        refinedModels?.forEach { vendor ->
            list.add(
                SetTopItem(vendor, {
                    // A vendor with several boxes opens the list screen. Any other vendor opens
                    // the detail screen with no specific device (null).
                    if (vendor.isMultiple) {
                        startActivity(TvListActivity.newIntent(this, vendor))
                    } else {
                        startActivity(TvDetailActivity.newIntent(this, vendor, null))
                    }
                }, {
                    // The row's second action starts linking this vendor's account.
                    vendor.connect(this)
                })
            )
        }
        return list.decorateDivider()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSubtitle(getString(R.string.set_top_help_title))
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SetTopSettingActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_set_top))
            }
        }
    }
}
