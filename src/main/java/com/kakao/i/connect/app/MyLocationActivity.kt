/*
 * Shows a settings list with three fixed location rows and a footer. Tapping any row only shows a
 * short toast. newIntent is the way to start the screen with its title.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.FooterItem
import com.kakao.i.connect.base.item.TitledClickItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.toSettingsItems

class MyLocationActivity : BaseSettingListActivity() {
    /**
     * Items appear in the order they are added: the home2 address, the workplace address, the home
     * area, then the footer. The list is converted by toSettingsItems before it is returned.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            add(TitledClickItem(
                    R.string.home2,
                    "예시시 가상구 샘플로 10",
                    { showTodoToast() }
            ))
            add(TitledClickItem(
                    R.string.workplace,
                    "예시시 가상구 견본로 20",
                    { showTodoToast() }
            ))
            add(TitledClickItem(
                    R.string.home,
                    "예시시 모의구",
                    { showTodoToast() }
            ))
            add(FooterItem(R.string.footer_description_my_location))
        }.toSettingsItems()
    }

    private fun showTodoToast() {
        Toast.makeText(this, "todo!!", Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Puts the localized screen title under the TITLE extra so the base settings list can show
         * it.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MyLocationActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_my_location))
            }
        }
    }
}
