/*
 * Shows every stamp sheet from the server as a settings-style list, with a confirm button that
 * opens the add screen. After permission checks, fetch loads the sheets on lifecycleScope, sorts
 * them with sortByStatusAndTime and stores them in stampSheetList. loadItems builds the rows from
 * that field: a section header, then one item per sheet that opens its detail screen, or a single
 * empty-state row.
 */
package com.kakao.i.connect.main.stamp

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import kotlinx.coroutines.launch

class StampListActivity : BaseSettingListActivity() {
    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, StampListActivity::class.java)
        }
    }

    override val tiaraPage = Tiara.pageOf("전체 스탬프", "allstamps", "stamp")

    /**
     * Only fetch writes this field in this class; it stays null until the first response arrives.
     */
    private var stampSheetList by autoReload<List<StampSheet>>()

    override var isConfirmButtonVisible = true
    override val confirmButtonTextRes = R.string.add
    override val confirmButtonTextColorRes = R.color.textColorLink

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        fetch()
    }

    /**
     * A new repository is built on each call, and the coroutine is cancelled when the activity's
     * lifecycle is destroyed. Only ApiException is caught, so any other failure is not handled
     * here.
     */
    fun fetch() {
        val repository = StampRepositoryImpl(connectApi)
        lifecycleScope.launch {
            try {
                val response = repository.getAllStampSheetList()
                stampSheetList = response.sortByStatusAndTime()
            } catch (e: ApiException) {
                showError(e, true)
            }
        }
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        add(SectionHeader(R.string.stamp_list))
        val sheets = stampSheetList
        // A missing or empty list both show the empty message
        if (!sheets.isNullOrEmpty()) {
            addAll(sheets.map { sheet ->
                StampItem(sheet) {
                    trackClick {
                        action.name = "스탬프 리스트 클릭"
                        click.copy = sheet.title
                        click.layer("stamplist")
                    }
                    startActivity(StampDetailActivity.newIntent(this@StampListActivity, sheet.sheetId!!, sheet.type))
                }
            }.decorateDivider())
        } else {
            add(SimpleItem(R.string.stamp_empty, titleColor = R.color.textColorSecondary))
        }
    }

    override fun onConfirm() {
        super.onConfirm()
        // The click is logged before the new screen is started.
        trackClick {
            click.copy = "스탬프 추가하기"
            click.layer("add")
        }
        startActivity(StampAddEditActivity.newIntent(this, null))
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // onContentChanged runs whenever the content view is set, so the title is applied after
        // the layout exists.
        title = getString(R.string.stamp_all_list)
    }
}
