/*
 * Shows a settings-style screen with up to five in-progress stamp sheets, a link to add one,
 * recommendation items and a "show all" button. Once the permission check finishes, the activity
 * asks the view model to fetch. The observer started in onCreate responds to the refresh event by
 * calling reloadItems. loadItems reads the LiveData's current value instead of observing it, so
 * the list only reflects new data when it is rebuilt after that event.
 */
package com.kakao.i.connect.main.stamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.item.IconLinkItem
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.service.inhouse.BaseKakaoServiceActivity

class StampMainActivity : BaseKakaoServiceActivity() {

    override val tiaraPage: Tiara.Event =
        Tiara.pageOf("목표 달성 스탬프 서비스 상세", "servicesetting", "stamp")

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        viewModel.fetch()
    }

    /**
     * A getter, so the intent extra is read on each access; it falls back to "stamp" when the
     * extra is absent, as with newIntent.
     */
    override val serviceName get() = intent.getStringExtra("SERVICE_NAME")
            ?: "stamp"
    override var isConfirmButtonVisible = true
    override val confirmButtonTextRes = R.string.show_all
    override val confirmButtonTextColorRes: Int = R.color.textColorLink

    override fun loadItems(): MutableList<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        items.add(SectionHeader(R.string.stamp_list))
        // Null before the first fetch and also for an empty list, so both cases show the
        // placeholder; at most five rows are shown.
        val list = viewModel.stampSheetList.value
            ?.takeIf { it.isNotEmpty() }
            ?.take(5)
        if (list != null) {
            items.addAll(list.map { stampSheet ->
                StampItem(stampSheet) {
                    trackClick {
                        action.name = "스탬프 리스트 클릭"
                        click.copy = stampSheet.title
                        click.layer("stamplist")
                    }
                    startActivity(
                        StampDetailActivity.newIntent(
                            this@StampMainActivity,
                            stampSheet.sheetId!!,
                            stampSheet.type
                        )
                    )
                }
            }.decorateDivider())
        } else {
            items.add(SimpleItem(R.string.stamp_empty, titleColor = R.color.textColorSecondary))
        }
        items.add(
            IconLinkItem(R.string.stamp_add, R.drawable.ico_set_badge_add) {
                trackClick {
                    click.copy = "스탬프 추가하기"
                    click.layer("addstamp")
                }
                startActivity(StampAddEditActivity.newIntent(this@StampMainActivity))
            }
        )
        // Recommendation items always come last, after the add link, whether or not any sheets
        // exist.
        items.addAll(getRecommendationItems())
        return items
    }

    override fun onConfirm() {
        super.onConfirm()
        trackClick {
            click.copy = "전체보기"
            click.layer("viewall")
        }
        startActivity(StampListActivity.newIntent(this))
    }

    /**
     * The lazy delegate creates the view model on first use and keeps it across configuration
     * changes.
     */
    private val viewModel: StampMainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.stamp_title)
        observeEvents()
    }

    private fun observeEvents() {
        // Collection pauses while the activity is below STARTED, so reloads and error dialogs only
        // happen while the screen is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.event.collect {
                // DataRefreshEvent is a singleton, so equality works; the failure event carries an
                // exception and needs a type check.
                if (it == StampMainViewModel.Event.DataRefreshEvent) {
                    reloadItems()
                } else if (it is StampMainViewModel.Event.DataFetchFailedEvent) {
                    showError(it.e, true)
                }
            }
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, StampMainActivity::class.java)
        }
    }
}
