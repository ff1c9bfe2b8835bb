/*
 * Builds a list of company details read from the remote config entry "company-info". Each entry
 * becomes a title/value row. White margins frame the list and sit between rows.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.device.config.SettingsAdapter

class CompanyInfoActivity : BaseSettingListActivity() {

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // When the config is null, the loop is skipped and the list holds only the two 24-unit
            // margins. A non-null value of another array type makes the cast throw.
            add(Margin(24, R.color.white))

            (RemoteConfigManager.getConfig("company-info") as Array<RemoteConfigField.CompanyInfo>?)?.forEachIndexed { index, it ->
                if (index != 0) add(Margin(16, R.color.white))
                add(FormItem(it.key, it.value))
            }

            add(Margin(24, R.color.white))
        }
    }

    companion object {

        /**
         * Carries the company-info title string as the TITLE extra.
         */
        fun newIntent(context: Context) =
            Intent(context, CompanyInfoActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_kakao_info))
            }
    }
}
