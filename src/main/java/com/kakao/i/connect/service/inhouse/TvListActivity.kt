/*
 * Lists the TVs registered under one set-top vendor and lets the user open a TV's detail screen or
 * add a new TV. onCreate reads the vendor from the launching intent. onResume fetches that
 * vendor's instances from connectApi into xInstances, and loadItems turns them into rows. A TvItem
 * row opens TvDetailActivity for a result, and result code 2 from that screen closes this one too.
 */
package com.kakao.i.connect.service.inhouse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.XInstancesResult.XInstance
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.databinding.ListItemSetTopBinding
import com.kakao.i.connect.databinding.ListItemTvAddBinding
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import com.kakao.i.extension.gone
import com.squareup.picasso.Picasso
import io.reactivex.rxkotlin.subscribeBy

class TvListActivity : BaseSettingListActivity() {

    /**
     * Null while loading or when the response has no list; loadItems treats null and an empty
     * array the same way and shows the empty message.
     */
    private var xInstances: Array<XInstance>? by autoReload()

    private var tvSetTopVendor: TvSetTopVendor? = null
    override val tiaraPage = Tiara.pageOf("TV 목록", "tvlist", "tv")

    companion object {
        private const val EXTRA_SET_TOP = "com.kakao.i.connect.service.inhouse.extra.SET_TOP"
        private const val REQUEST_DETAIL = 417

        // The vendor travels as a parcelable extra under EXTRA_SET_TOP, and its display name goes
        // in the "TITLE" extra.
        fun newIntent(context: Context, tvSetTopVendor: TvSetTopVendor) = Intent(context, TvListActivity::class.java)
            .putExtra(EXTRA_SET_TOP, tvSetTopVendor)
            .putExtra("TITLE", tvSetTopVendor.displayName)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        setSubtitle(getString(R.string.tv_list_desc))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, tvSetTopVendor stays null, and dismissing the dialog finishes
        // the activity.
        intent.getParcelableExtra<TvSetTopVendor>(EXTRA_SET_TOP)
            ?.apply {
                tvSetTopVendor = this
                tiaraPage.pageMeta {
                    provider = this@apply.path
                }
            }
            ?: AlertDialog.Builder(this)
                .setMessage("invalid access")
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener {
                    finish()
                }
                .show()
    }

    override fun onResume() {
        super.onResume()
        // Cleared before each request so rows from an earlier visit are not kept while the new
        // fetch is running.
        xInstances = null
        tvSetTopVendor!!.let { setTopVendor ->
            connectApi.getXInstances(setTopVendor.path)
                .subscribeBy(::showError) {
                    // The instances are changed in place: any with a null or blank thumbnail gets
                    // the vendor icon, so rows show at least the vendor image.
                    xInstances = it.list?.run {
                        map { xInstance ->
                            xInstance.apply {
                                if (thumbnail.isNullOrBlank()) {
                                    thumbnail = tvSetTopVendor?.icon
                                }
                            }
                        }.toTypedArray()
                    }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code together with result code 2 closes the list; every other
        // combination goes to the base class.
        if (requestCode == REQUEST_DETAIL && resultCode == 2) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun loadItems() = mutableListOf<ViewInjector<*>>().apply {
        // forEachIndexed returns Unit, so the elvis branch runs only when takeIf yields null for
        // an empty array. Three instances give TvItem, Divider, TvItem, Divider, TvItem.
        xInstances.orEmpty().takeIf { it.isNotEmpty() }?.forEachIndexed { index, xInstance ->
            if (index > 0) {
                add(Divider())
            }
            add(TvItem(tvSetTopVendor!!, xInstance))
        } ?: add(SimpleItem(R.string.tv_list_empty, titleColor = R.color.textColorHint))
        add(Margin(12))
        add(Description(R.string.tv_detail_desc))
        // "TV" is the fallback name when no vendor was read.
        add(TvAdd(tvSetTopVendor?.displayName ?: "TV") {

            // tiara
            trackClick {
                click.copy = "TV 추가"
                click.layer("add")
            }

            // Adding a TV is handed to the vendor's connect with this activity; nothing happens if
            // the vendor is null.
            tvSetTopVendor?.connect(this@TvListActivity)
        })
    }

    private class TvAdd(private val displayName: String, private val action: () -> Unit) :
        ViewInjector<ListItemTvAddBinding> {
        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemTvAddBinding {
            return ListItemTvAddBinding::inflate
        }

        override fun inject(binding: ListItemTvAddBinding) {
            binding.button.run {
                text = context.resources.getString(R.string.tv_detail_add)
                setOnClickListener { action() }
            }
        }
    }

    private class TvItem(val tvSetTopVendor: TvSetTopVendor, val xInstance: XInstance) :
        ViewInjector<ListItemSetTopBinding> {
        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSetTopBinding {
            return ListItemSetTopBinding::inflate
        }

        override fun inject(binding: ListItemSetTopBinding) {
            val context = binding.root.context
            binding.connection.gone()
            binding.title.apply {
                // A null or blank label falls back to the vendor's display name.
                text = when {
                    xInstance.label.isNullOrBlank() -> {
                        tvSetTopVendor.displayName
                    }
                    else -> {
                        xInstance.label
                    }
                }
            }
            binding.image.apply {
                // A non-blank thumbnail URL is loaded with the placeholder shown until it arrives.
                // With no usable URL the list is empty, so ifEmpty loads only the placeholder
                // drawable.
                listOfNotNull(xInstance.thumbnail?.takeUnless { it.isBlank() }).map {
                    Picasso.get()
                        .load(it)
                        .placeholder(R.drawable.image_placeholder)
                        .into(this)
                }.ifEmpty {
                    Picasso.get()
                        .load(R.drawable.image_placeholder)
                        .into(this)
                }
            }
            binding.root.setOnClickListener {

                // tiara
                (context as? TiaraPage)?.trackClick {
                    action.name = "TV 리스트 클릭"
                    click.copy = xInstance.label ?: "TV 리스트"
                    click.layer("tv")
                }

                // The row's context is cast to Activity so the detail screen reports back under
                // REQUEST_DETAIL, which onActivityResult checks.
                ActivityCompat.startActivityForResult(
                    context as Activity,
                    TvDetailActivity.newIntent(context, tvSetTopVendor, xInstance),
                    REQUEST_DETAIL,
                    null
                )
            }
        }
    }
}
