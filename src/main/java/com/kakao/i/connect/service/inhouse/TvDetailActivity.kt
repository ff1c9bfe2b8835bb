/*
 * The vendor and an optional x-instance arrive as parcelable intent extras, which onContentChanged
 * reads. onResume then sends four independent requests, and each one assigns its result to one of
 * the delegated properties that loadItems reads. loadItems builds the list from whatever has
 * arrived. It returns nothing until the vendor and the account are known, and it shows the remote
 * control and card rows as off while their activations are still null. Each row opens a setting
 * screen with the vendor path, the instance id and the current flags. A TV taken from a list can
 * be deleted, which ends the screen with RESULT_OK.
 */
package com.kakao.i.connect.service.inhouse

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.appserver.response.SmartPlayActivation
import com.kakao.i.appserver.response.TemplateActivation
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.response.XInstancesResult.XInstance
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.ButtonItem
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import com.kakao.i.connect.device.config.decorateDivider
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * One TV of a set-top vendor: the speakers linked to it, the remote control and the TV cards.
 * Without an x-instance (a vendor with a single TV) the vendor's own settings are shown, with no
 * instance header on the requests.
 */
class TvDetailActivity : BaseSettingListActivity() {

    /**
     * For example, a label of "  " is blank, so takeUnless turns it into null and the vendor's
     * display name becomes the title. tvName follows the same rule.
     */
    companion object {
        private const val EXTRA_SET_TOP = "com.kakao.i.connect.service.inhouse.extra.SET_TOP"
        private const val EXTRA_X_INSTANCE = "com.kakao.i.connect.service.inhouse.extra.X_INSTANCE"

        // The TV's label, or the vendor's display name without one, is passed as the TITLE extra.
        fun newIntent(context: Context, tvSetTopVendor: TvSetTopVendor, xInstance: XInstance?) =
            Intent(context, TvDetailActivity::class.java)
                .putExtra(EXTRA_SET_TOP, tvSetTopVendor)
                .putExtra(EXTRA_X_INSTANCE, xInstance)
                .putExtra("TITLE", xInstance?.label?.takeUnless { it.isBlank() } ?: tvSetTopVendor.displayName)
    }

    /**
     * The provider meta of this page is filled from the vendor path once the extras have been
     * read.
     */
    override val tiaraPage = Tiara.pageOf("TV 상세", "tvdetail", "tv")

    /**
     * Both fields stay null until a vendor extra is found. While the vendor is null, onResume
     * requests nothing and loadItems returns an empty list.
     */
    private var tvSetTopVendor: TvSetTopVendor? = null
    private var xInstance: XInstance? = null

    /**
     * Each property is written by one request and the requests may finish in any order. loadItems
     * needs only account to draw; the other three may still be null.
     */
    private var devices: List<Device>? by autoReload()
    private var account: ProviderAccountResult? by autoReload()
    private var smartPlay: SmartPlayActivation? by autoReload()
    private var viewTemplate: TemplateActivation? by autoReload()

    /**
     * Same choice as the title in newIntent, falling back to an empty string when there is no
     * vendor either.
     */
    private val tvName: String
        get() = xInstance?.label?.takeUnless { it.isBlank() } ?: tvSetTopVendor?.displayName ?: ""

    override fun onContentChanged() {
        super.onContentChanged()
        // Without the vendor extra the screen cannot work, so a dialog is shown and the activity
        // finishes when it is dismissed.
        val vendor = intent?.getParcelableExtra<TvSetTopVendor>(EXTRA_SET_TOP)
        if (vendor == null) {
            AlertDialog.Builder(this)
                .setMessage("invalid access")
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener { finish() }
                .show()
            // Returning here leaves the vendor null, so nothing is loaded behind the dialog.
            return
        }
        tvSetTopVendor = vendor
        // A null instance means the vendor itself is shown, and its requests carry no instance
        // header.
        xInstance = intent.getParcelableExtra(EXTRA_X_INSTANCE)
        tiaraPage.pageMeta {
            provider = vendor.path
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetched again on every resume, so the rows show what the setting screens changed.
        val vendor = tvSetTopVendor ?: return
        // The header is null without an instance. It goes to the three vendor requests only;
        // getDevices is not scoped to the vendor.
        val instance = xInstance?.idHeader
        api.getDevices()
            .subscribeBy(::showError) { devices = it.devices }
            .addTo(disposables)
        api.getAccountLink(vendor.path, emptyMap(), instance)
            .subscribeBy(::showError) { account = it }
            .addTo(disposables)
        api.getSmartPlayActivation(vendor.path, instance)
            .subscribeBy(::showError) { smartPlay = it }
            .addTo(disposables)
        api.getViewTemplateActivation(vendor.path, instance)
            .subscribeBy(::showError) { viewTemplate = it }
            .addTo(disposables)
    }

    /**
     * Matches by id string. A speaker missing from the device list, or one without a profile name,
     * shows the unknown string, as every speaker does before devices arrive.
     */
    private fun speakerName(aiid: String): String =
        devices?.firstOrNull { it.idString == aiid }?.deviceProfile?.name ?: getString(R.string.unknown)

    override fun loadItems(): List<ViewInjector<*>> {
        val items = mutableListOf<ViewInjector<*>>()
        val vendor = tvSetTopVendor ?: return items
        // The account carries each speaker's activation and favorite flags, so no rows are built
        // without it.
        val account = account ?: return items
        // isEnabled decides whether the remote control row exists, and isActivated sets its on or
        // off value. A null smartPlay counts as false for both.
        val rcuEnabled = smartPlay?.isEnabled == true
        // The favorite speakers are the ones the remote control and the TV cards answer on.
        val favoriteSpeakers = account.devices.filter { it.activation && it.favorite }
            .map { speakerName(it.aiid) }
            .toTypedArray()

        items += SectionHeader(R.string.use_on_mine)
        // One row per linked speaker, active or not. For example, a speaker that is active but not
        // a favorite gets a row here but is left out of favoriteSpeakers.
        items += account.devices.map { config ->
            SimpleItem(
                speakerName(config.aiid),
                valueRes = if (config.activation) R.string.service_on else R.string.service_off
            ) {
                trackClick {
                    click.copy = "기기별 TV 설정"
                    click.layer("devices", "device")
                }
                startActivity(
                    TvMiniSettingActivity.newIntent(
                        this,
                        TvMiniSettingActivity.Model(
                            config.aiid,
                            speakerName(config.aiid),
                            vendor.path,
                            vendor.displayName ?: "",
                            xInstance?.id,
                            tvName,
                            config.activation,
                            config.favorite,
                            // Turning the favorite off also stops the remote control and cards
                            // on that speaker, so it is warned about while either is on.
                            smartPlay?.isActivated == true || viewTemplate?.activation == true,
                            rcuEnabled
                        )
                    )
                )
            }
        }.decorateDivider()

        items += Margin(20)
        val options = mutableListOf<ViewInjector<*>>()
        // The remote control row exists only when the set-top supports it.
        if (rcuEnabled) {
            // This row's value shows isActivated, separate from rcuEnabled, which only decides
            // whether the row is built.
            options += SimpleItem(
                R.string.tv_rcu_title,
                if (smartPlay?.isActivated == true) R.string.service_on else R.string.service_off
            ) {
                trackClick {
                    click.copy = "리모컨 설정"
                    click.layer("rcsetting")
                }
                // Without an instance this screen gets an empty string as the id, while the card
                // screen below gets null.
                startActivity(
                    TvSmartPlayActivity.newIntent(
                        this,
                        favoriteSpeakers,
                        tvName,
                        vendor.path,
                        xInstance?.id ?: "",
                        smartPlay?.isActivated == true
                    )
                )
            }
        }
        // The card row is always built, and a null viewTemplate shows as off.
        options += SimpleItem(
            R.string.set_top_show_tv_card,
            if (viewTemplate?.activation == true) R.string.service_on else R.string.service_off
        ) {
            trackClick {
                click.copy = "카드뷰 설정"
                click.layer("cardsetting")
            }
            startActivity(
                SetTopTVCardSettingsActivity.newIntent(
                    this,
                    favoriteSpeakers,
                    tvName,
                    vendor.path,
                    xInstance?.id,
                    viewTemplate?.activation == true,
                    smartPlay?.isActivated == true
                )
            )
        }
        // Dividers are applied to the option rows as their own group, separate from the speaker
        // rows.
        items += options.decorateDivider()

        // Only a TV of the list can be removed; the list fetches its TVs again on return.
        xInstance?.idHeader?.let { instance ->
            items += Margin(32)
            items += ButtonItem(getString(R.string.delete)) {
                trackClick {
                    click.copy = "TV 삭제"
                    click.layer("delete")
                }
                // The removal request is sent only when the positive button is pressed.
                AlertDialog.Builder(this)
                    .setMessage(R.string.action_delete)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        api.removeXInstance(vendor.path, instance)
                            .subscribeBy(::showError) {
                                // RESULT_OK is set only after the server removes the instance. On
                                // error, showError runs and the screen stays open.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                            .addTo(disposables)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
        return items
    }
}
