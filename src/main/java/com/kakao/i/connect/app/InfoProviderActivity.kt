/*
 * Requests the service-provider list from the app server in onCreate and shows each provider as a
 * three-line row. The response goes into an autoReload-delegated property. loadItems reads that
 * property and returns an empty list until it is set.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.ServiceProviders
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.ThreeLine
import com.kakao.i.connect.device.config.SettingsAdapter
import io.reactivex.rxkotlin.subscribeBy

class InfoProviderActivity : BaseSettingListActivity() {

    /**
     * Stays null until the request succeeds; on error it is never assigned, so no rows appear.
     */
    private var serviceProviders: ServiceProviders? by autoReload()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subscribe with an error handler first, then the success handler
        api.getServiceProviders().subscribeBy({ showError(it) }) { serviceProviders = it }
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val serviceProviders = serviceProviders ?: return emptyList()
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // A null provider list inside the response also yields no rows. Margins go only
            // between rows, never before the first one.
            serviceProviders.serviceProviders?.forEachIndexed { idx, it ->
                if (idx != 0) add(Margin(12))
                add(ThreeLine(it.title, it.subtitle, it.description))
            }
        }
    }

    companion object {

        fun newIntent(context: Context) = Intent(context, InfoProviderActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.title_info_provider))
        }
    }
}
