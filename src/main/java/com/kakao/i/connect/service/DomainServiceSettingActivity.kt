/*
 * Builds the service settings screen as a fixed list of six tappable rows, each pairing a title
 * resource with an action that first sets click.copy and click.layer inside trackClick and then
 * starts a per-service screen through that screen's newIntent factory. loadItems builds the rows
 * in display order and passes them through decorateDivider before handing them to the base class.
 * Callers open this screen through newIntent, which supplies its title as an extra.
 */
package com.kakao.i.connect.service

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.service.inhouse.AlarmActivity
import com.kakao.i.connect.service.inhouse.KakaoHomeSettingActivity
import com.kakao.i.connect.service.inhouse.KakaoTalkSettingActivity
import com.kakao.i.connect.service.inhouse.MelonSettingActivity
import com.kakao.i.connect.service.inhouse.SetTopSettingActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity

class DomainServiceSettingActivity : BaseSettingListActivity() {

    /**
     * Overrides the base class page descriptor, built from a display label and the key
     * "servicesetting".
     */
    override val tiaraPage = Tiara.pageOf("서비스 설정", "servicesetting")

    /**
     * Row order here is the on-screen order; adding a service means appending another SimpleItem
     * with its own copy/layer pair and newIntent call, before decorateDivider runs on the finished
     * list.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        add(SimpleItem(
            titleRes = R.string.menu_alarm_setting,
            action = {

                trackClick {
                    // Both click fields are filled inside trackClick before startActivity is
                    // called, so they are already set for this row when the next screen is
                    // launched.
                    click.copy = "알람 설정"
                    click.layer("alarmsetting")
                }

                startActivity(AlarmActivity.newIntent(this@DomainServiceSettingActivity))
            }
        ))
        add(SimpleItem(
            titleRes = R.string.menu_melon_setting,
            action = {

                trackClick {
                    click.copy = "멜론 설정"
                    click.layer("melonsetting")
                }

                startActivity(MelonSettingActivity.newIntent(this@DomainServiceSettingActivity))
            }
        ))
        add(SimpleItem(
            titleRes = R.string.menu_talk_setting,
            action = {

                trackClick {
                    click.copy = "카카오톡 설정"
                    click.layer("talksetting")
                }

                startActivity(KakaoTalkSettingActivity.newIntent(this@DomainServiceSettingActivity))
            }
        ))
        add(SimpleItem(
            titleRes = R.string.menu_kids_setting,
            action = {

                trackClick {
                    click.copy = "키즈 설정"
                    click.layer("kidssetting")
                }

                startActivity(KidsMainActivity.newIntent(this@DomainServiceSettingActivity))
            }
        ))
        add(SimpleItem(
            titleRes = R.string.menu_set_top_setting,
            action = {

                trackClick {
                    click.copy = "TV 셋톱박스 설정"
                    click.layer("tvsetting")
                }

                startActivity(SetTopSettingActivity.newIntent(this@DomainServiceSettingActivity))
            }
        ))
        add(SimpleItem(
            titleRes = R.string.menu_kakao_home_setting,
            action = {

                trackClick {
                    click.copy = "카카오홈 설정"
                    click.layer("kakaohomesetting")
                }

                startActivity(KakaoHomeSettingActivity.newIntent(this@DomainServiceSettingActivity))
            }
        ))
    }.decorateDivider()

    companion object {
        // Returns an explicit intent for this screen, with the title resolved from
        // R.string.domain_services_setting in the caller's context and stored under the "TITLE"
        // key, so the string follows that context's resources.
        fun newIntent(context: Context): Intent {
            return Intent(context, DomainServiceSettingActivity::class.java)
                .putExtra("TITLE", context.getString(R.string.domain_services_setting))
        }
    }
}
