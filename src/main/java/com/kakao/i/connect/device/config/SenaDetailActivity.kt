/*
 * Builds the settings screen for one Sena accessory. The screen has a connect row, a confirmed
 * action that removes the accessory's Bluetooth bond and closes the screen, and an optional
 * section of suggested phrases grouped by category. onCreate resolves the device from the id extra
 * that newIntent writes. loadItems turns senaDevice and categories into rows. onContentChanged
 * finds a domain id in the "accessories" remote config and requests recommendations, then stores
 * their categories for loadItems to render.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.sena.SenaDevice
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Category
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SayThisText
import com.kakao.i.connect.base.item.SayThisTitle
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.TitleOnlyButton
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class SenaDetailActivity : BaseSettingListActivity() {

    override val tiaraPage = Tiara.pageOf("액세서리 설정", "setting", "accessory") {
        pageMeta {
            type = "sena"
        }
    }

    private lateinit var senaDevice: SenaDevice

    /**
     * While categories is null or empty, loadItems adds no phrase section at all.
     */
    private var categories by autoReload<List<Category>>()

    /**
     * Rows always start with the connect item, a divider and the unbond button; the phrase
     * section, when present, comes last.
     */
    override fun loadItems() = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        add(AccessoryConnectItem(senaDevice, this@SenaDetailActivity, false) {
            trackClick {
                click.copy = "연결 시도하기"
                click.layer("connect")
                eventMeta {
                    type = "sena"
                }
            }
        })
        add(Divider())
        add(TitleOnlyButton(R.string.accessory_unbond) {
            trackClick {
                click.copy = "이 액세서리 지우기"
                click.layer("delete")
            }
            AlertDialog.Builder(this@SenaDetailActivity)
                .setMessage(
                    getString(
                        R.string.accessory_unbond_message,
                        senaDevice.displayName
                    )
                )
                .setPositiveButton(R.string.accessory_unbond_confirm) { _, _ ->
                    AccessoriesManager.removeBond(null, senaDevice.bluetoothDevice!!, false)
                    // The screen closes right after removeBond is called; cancelling the dialog
                    // leaves the screen open and unchanged.
                    finish()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        })
        // With two categories A and B the section is Margin(20), header, white Margin(18), title
        // A, A's phrases, white Margin(20), title B, B's phrases, white Margin(18).
        categories?.takeIf { it.isNotEmpty() }?.let {
            add(Margin(20))
            add(SectionHeader(R.string.say_this_banner))
            add(Margin(18, R.color.white))
            it.forEachIndexed { i, category ->
                if (i > 0) {
                    // The white gap goes only between categories, so the first title sits directly
                    // under the header's margin.
                    add(Margin(20, R.color.white))
                }
                // Null names and messages render as empty text, and a category with null
                // recommendations shows only its title.
                add(SayThisTitle(category.name.orEmpty()))
                category.recommendations?.let {
                    addAll(it.map { SayThisText(it.displayMessage.orEmpty()) })
                }
            }
            add(Margin(18, R.color.white))
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        val accessoriesConfig =
            RemoteConfigManager.getConfig("accessories") as RemoteConfigField.Accessories?
        // Domain of the product matching this device's manufacturer and model, if configured
        val domainId = accessoriesConfig?.run {
            // The manufacturer name is matched first, then the model number among that
            // manufacturer's products, taking the first hit each time; any miss gives a null
            // domainId and no request is made.
            contents?.find {
                it.name == senaDevice.manufacturerName
            }?.products?.find {
                it.modelNumber == senaDevice.modelNumber
            }?.domainId
        }
        if (domainId != null) {
            // Only the first content entry's categories are used, and a failed request becomes an
            // empty list, so errors just leave the section hidden; the subscription is tied to
            // disposables.
            api.getRecommendations("accessory", domainId)
                .map {
                    it.contents?.firstOrNull()?.categories.orEmpty()
                }
                .onErrorReturn { emptyList() }
                .subscribeBy(onSuccess = {
                    categories = it
                })
                .addTo(disposables)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The device is missing when the extra is absent, the id is unknown, or the accessory is
        // not a SenaDevice; all three cases take the same path.
        val device = intent?.getStringExtra("com.kakao.i.accessory.EXTRA_ID")?.let {
            AccessoriesManager.of(it) as? SenaDevice
        }
        if (device == null) {
            Timber.e(IllegalStateException("device is not specified..."))
            // Android requires super.onCreate even when finishing at once; an empty device stands
            // in for the missing one while the screen closes.
            senaDevice = SenaDevice()
            super.onCreate(savedInstanceState)
            finish()
        } else {
            // senaDevice is lateinit and read by loadItems and onContentChanged, so it is assigned
            // before super.onCreate.
            senaDevice = device
            super.onCreate(savedInstanceState)
        }
    }

    companion object {
        /**
         * The EXTRA_ID key written here must equal the one onCreate reads, or the screen finishes
         * at once.
         */
        fun newIntent(
            context: Context,
            accessory: AbsAccessory
        ) = Intent(context, SenaDetailActivity::class.java)
            .putExtra("com.kakao.i.accessory.EXTRA_ID", accessory.id)
            .putExtra("TITLE", accessory.displayName)
    }
}
