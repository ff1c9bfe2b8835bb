/*
 * Builds the detail screen for the audio zoo kids' service. Once the base class finishes its
 * permission check, the view model fetches data. Each refresh event it emits makes the screen
 * rebuild its item list through loadItems. The list shows a header image and the domain content
 * info. Then comes either an empty-state prompt to add a kid or the stamp sheets that belong to
 * this service, with recommendations last. Fetch failures are passed to showError.
 */
package com.kakao.i.connect.service.inhouse.kidszoo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.item.IconLinkItem
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleImage
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.stamp.StampDetailActivity
import com.kakao.i.connect.main.stamp.StampSheetType
import com.kakao.i.connect.service.inhouse.BaseKakaoServiceActivity
import com.kakao.i.connect.service.inhouse.kids.KidsAddEditActivity

class KidsZooActivity : BaseKakaoServiceActivity() {

    override val tiaraPage = Tiara.pageOf(
            "들리는 동물원 서비스 상세",
            "servicesetting",
            "audiozoo"
    )

    private val viewModel by viewModels<KidsZooViewModel>()

    override val expandedTitleGravity: Int? = Gravity.CENTER_HORIZONTAL

    /**
     * Falls back to an empty string when the extra is absent. Stamp sheets are kept only when
     * their serviceType equals this value exactly.
     */
    override val serviceName get() = intent.getStringExtra("SERVICE_NAME").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppBarBackground(Color.WHITE)
        // Collection is registered here, but launchWhenStarted only runs it while the activity is
        // at least started.
        observeEvents()
    }

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        // Data is requested only after the permission check, not in onCreate; results reach the
        // screen through the event flow.
        viewModel.fetch()
    }

    override fun loadItems(): MutableList<SettingsAdapter.ViewInjector<*>> =
            mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
                add(SimpleImage(
                        imgResId = R.drawable.ic_kidszoo
                ))
                addAll(getDomainContentsInfoItems())
                // Reads whatever the view model currently holds, so the first build and each
                // rebuild after a refresh event reflect the latest fetched state.
                if (viewModel.isKidsEmpty()) {
                    add(Margin(20))
                    add(SectionHeader(R.string.stamp_header_my_stamps))
                    add(SimpleItem(R.string.stamp_badge_stamp_empty, titleColor = R.color.textColorSecondary))
                    add(IconLinkItem(R.string.kids_add, R.drawable.ico_set_badge_add) {
                        startActivity(KidsAddEditActivity.newIntent(this@KidsZooActivity))
                    })
                } else {
                    // Null when there is no list yet or no sheet matches serviceName. The whole
                    // stamp section, margin and header included, is then left out.
                    val sheets = viewModel.badgeStampSheetList.value?.filter { it.serviceType == serviceName }
                            ?.takeIf { it.isNotEmpty() }
                    if (sheets != null) {
                        add(Margin(20))
                        add(SectionHeader(R.string.stamp_header_my_stamps))
                        addAll(sheets.map { sheet ->
                            SimpleItem(sheet.title, sheet.stampCount.toString(),
                                    valueColor = R.color.textColorLink) {
                                trackClick {
                                    click.copy = sheet.title
                                    // TOUR sheets are logged under "animaltourstamp", and every
                                    // other sheet type under "animalquizstamp".
                                    click.layer(if (sheet.type == StampSheetType.TOUR) "animaltourstamp" else "animalquizstamp")
                                }
                                startActivity(StampDetailActivity.newIntent(this@KidsZooActivity, sheet.sheetId!!, sheet.type))
                            }
                        })
                    }
                }
                addAll(getRecommendationItems())
            }

    private fun observeEvents() {
        lifecycleScope.launchWhenStarted {
            viewModel.event.collect { event ->
                when (event) {
                    // A refresh rebuilds every item from current view model state rather than
                    // patching single rows.
                    KidsZooViewModel.Event.DataRefreshEvent -> reloadItems()
                    is KidsZooViewModel.Event.DataFetchFailedEvent -> showError(event.e, true)
                }
            }
        }
    }

    companion object {
        /**
         * Sets no SERVICE_NAME extra, so screens opened this way have an empty serviceName.
         */
        fun newIntent(context: Context) =
                Intent(context, KidsZooActivity::class.java)
    }
}
