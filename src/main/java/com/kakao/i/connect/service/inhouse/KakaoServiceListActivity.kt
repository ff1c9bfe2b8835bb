/*
 * Lists the Kakao i services fetched from connectApi and opens a service's detail screen when it
 * is tapped. onCreate reads an optional numeric service id from the intent and clears the section
 * badge. After permissions are checked, the services are fetched and assigned to services. A
 * failed fetch becomes an empty list. If the id matches a loaded service, that service's detail
 * screen opens and this screen finishes. The id is then reset to -1, so the redirect happens at
 * most once per id.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.KakaoService
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.ServiceItem2
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.main.clear
import com.kakao.i.connect.util.Badge
import io.reactivex.rxkotlin.subscribeBy

class KakaoServiceListActivity : BaseSettingListActivity() {

    companion object {
        const val SERVICE_ID = "extra.service.id"

        /**
         * A serviceId of "12" is stored as the Int 12; null or non-numeric text adds no extra, so
         * onCreate falls back to -1.
         */
        fun newIntent(context: Context, serviceId: String? = null): Intent =
            Intent(context, KakaoServiceListActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.kakao_services))
                serviceId?.toIntOrNull()?.let {
                    putExtra(SERVICE_ID, it)
                }
            }
    }

    // Service to open directly once the list is loaded; -1 when none
    private var serviceId: Int = -1

    private var services: List<KakaoService>? by autoReload()

    override val tiaraPage: Tiara.Event = Tiara.pageOf("Kakao i 서비스", "kakaoiservice")

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        connectApi.getKakaoServices()
            .map { it.services.orEmpty() }
            .onErrorReturnItem(emptyList())
            .subscribeBy {
                services = it
                if (serviceId >= 0) {
                    // When no service has the requested id, the list stays open, and the id is
                    // still reset below.
                    it.find { service -> service.id == serviceId }?.let { service ->
                        startActivity(BaseKakaoServiceActivity.newIntent(this,
                            service.name!!,
                            service.displayName!!,
                            service.exposeRecommendation))
                        finish()
                    }
                    serviceId = -1
                }
            }
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> =
        mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // The margin comes first, then one row per service; i + 1 makes the tracked ordinal
            // 1-based, so the first service reports ordNum 1.
            add(Margin(5))
            services?.forEachIndexed { i, service ->
                add(ServiceItem2(service) {
                    trackClick {
                        action.name = "Kakao i 서비스 클릭"
                        click.copy = service.displayName.orEmpty()
                        click.layer("kakaoiservice", "list")
                        click.ordNum = i + 1
                        eventMeta {
                            id = service.id.toString()
                            type = "service"
                            name = service.displayName
                        }
                    }
                    startActivity(BaseKakaoServiceActivity.newIntent(this@KakaoServiceListActivity,
                        service.name!!,
                        service.displayName!!,
                        service.exposeRecommendation))
                })
            }
        }.decorateDivider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 when the intent carries no SERVICE_ID, which disables the redirect in
        // doAfterCheckingPermissions.
        serviceId = intent.getIntExtra(SERVICE_ID, -1)
        Badge.KAKAO_SERVICE.clear()
    }
}
