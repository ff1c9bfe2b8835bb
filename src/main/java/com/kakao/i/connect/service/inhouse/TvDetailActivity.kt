package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.appserver.response.SmartPlayActivation
import com.kakao.i.appserver.response.TemplateActivation
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.response.XInstancesResult.XInstance
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * One TV of a set-top vendor (or the vendor's only one when xInstance is null): the speakers that
 * may control it, its remote-control and TV-card options. Result code 2 closes the list screen.
 */
class TvDetailActivity : BaseSettingListActivity() {

    companion object {
        private const val EXTRA_SET_TOP = "com.kakao.i.connect.service.inhouse.extra.SET_TOP"
        private const val EXTRA_X_INSTANCE = "com.kakao.i.connect.service.inhouse.extra.X_INSTANCE"

        fun newIntent(context: Context, tvSetTopVendor: TvSetTopVendor, xInstance: XInstance?) =
            Intent(context, TvDetailActivity::class.java)
                .putExtra(EXTRA_SET_TOP, tvSetTopVendor)
                .putExtra(EXTRA_X_INSTANCE, xInstance)
                .putExtra("TITLE", xInstance?.label ?: tvSetTopVendor.displayName)
    }

    override val tiaraPage = Tiara.pageOf("TV 상세", "tvdetail", "tv")

    private val vendor: TvSetTopVendor? by lazy { intent?.getParcelableExtra<TvSetTopVendor>(EXTRA_SET_TOP) }

    private val xInstance: XInstance? by lazy { intent?.getParcelableExtra<XInstance>(EXTRA_X_INSTANCE) }

    private val xiid get() = xInstance?.id?.let { "XIID $it" }

    /**
     * Each speaker with its activation of the vendor's provider.
     */
    private var speakers by autoReload<List<Pair<Device, Boolean>>>()

    private var smartPlay by autoReload<SmartPlayActivation>()

    private var templateActivation by autoReload<TemplateActivation>()

    private val tvName get() = xInstance?.label ?: vendor?.displayName ?: vendor?.name.orEmpty()

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            val vendor = vendor ?: return@apply
            val speakers = speakers.orEmpty()
            add(SectionHeader(R.string.tv_mini_desc))
            speakers.forEachIndexed { index, (device, activated) ->
                if (index > 0) add(Divider())
                add(SimpleItem(device.deviceProfile.name, getString(if (activated) R.string.set_top_connected else R.string.set_top_disconnected)) {
                    trackClick {
                        click.copy = "기기별 TV 설정"
                        click.layer("devices")
                    }
                    startActivity(
                        TvMiniSettingActivity.newIntent(
                            this@TvDetailActivity,
                            TvMiniSettingActivity.Model(
                                device.idString,
                                device.deviceProfile.name,
                                vendor.name,
                                vendor.displayName ?: vendor.name,
                                xInstance?.id,
                                tvName,
                                activated,
                                false,
                                false,
                                smartPlay?.isEnabled == true
                            )
                        )
                    )
                })
            }
            val speakerNames = speakers.map { it.first.deviceProfile.name }.toTypedArray()
            smartPlay?.takeIf { it.isEnabled }?.let { smartPlay ->
                add(Margin(20))
                add(SimpleItem(R.string.tv_rcu_title) {
                    startActivity(
                        TvSmartPlayActivity.newIntent(this@TvDetailActivity, speakerNames, tvName, vendor.path, xInstance?.id.orEmpty(), smartPlay.isActivated)
                    )
                })
            }
            templateActivation?.let { template ->
                add(Margin(20))
                add(SimpleItem(R.string.set_top_show_tv_card) {
                    startActivity(
                        SetTopTVCardSettingsActivity.newIntent(this@TvDetailActivity, speakerNames, tvName, vendor.name, xInstance?.id, template.activation, smartPlay?.isEnabled == true)
                    )
                })
            }
            add(Margin(12))
            add(Description(R.string.tv_detail_desc))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (vendor == null) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        val vendor = vendor ?: return
        // The speakers come with their activation of this vendor, one request per speaker.
        api.getDevices()
            .flatMap { result ->
                Single.zip(result.devices.map { device ->
                    api.getAccountLinkActivations("AIID ${device.idString}")
                        .map { activations ->
                            device to (activations.providers.find { it.name == vendor.name }?.state == ProviderActivationResult.Provider.STATE_ACTIVE)
                        }
                        .onErrorReturnItem(device to false)
                }.ifEmpty { return@flatMap Single.just(emptyList<Pair<Device, Boolean>>()) }) { array ->
                    @Suppress("UNCHECKED_CAST")
                    array.map { it as Pair<Device, Boolean> }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showError(it) }, onSuccess = { speakers = it })
            .addTo(disposables)
        api.getSmartPlayActivation(vendor.path, xiid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { smartPlay = null }, onSuccess = { smartPlay = it })
            .addTo(disposables)
        api.getViewTemplateActivation(vendor.name, xiid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { templateActivation = null }, onSuccess = { templateActivation = it })
            .addTo(disposables)
    }
}
