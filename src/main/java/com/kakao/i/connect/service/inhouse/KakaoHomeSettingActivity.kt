/*
 * Settings screen for the kakaohome service domain. It lists a header, an entry that launches the
 * companion app, and a description, followed by the domain content and recommendation items that
 * the base class supplies. Tapping the entry logs a click event and then opens the app, falling
 * back to its market page.
 */
package com.kakao.i.connect.service.inhouse

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.CommonUtils

class KakaoHomeSettingActivity : BaseKakaoServiceActivity() {

    override val serviceName = DOMAIN_NAME

    override val tiaraPage = Tiara.pageOf("카카오홈 서비스 상세", "servicesetting")

    /**
     * Tries the app's own URI scheme first; ActivityNotFoundException means no installed app
     * handles it, so the market intent for APP_ID_KAKAO_HOME is started instead.
     */
    private fun openOrMoveToGooglePlay() {
        val launchIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse("kakaoihome://start")
        )
        try {
            startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(CommonUtils.getMarketIntent(this, APP_ID_KAKAO_HOME))
        }
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = ArrayList<SettingsAdapter.ViewInjector<*>>().also { list ->
        list += SectionHeader(titleRes = R.string.kakao_home_smart_home_setting)
        list += SimpleItem(
            titleRes = R.string.kakao_home_app_usage_title,
            action = {
                trackClick {
                    click.copy = "카카오홈 앱 실행"
                    click.layer("homesetting", "launch")
                }
                openOrMoveToGooglePlay()
            }
        )
        list += Description(title = R.string.kakao_home_app_usage_description)
        // Base-class items come after the local header, launch entry and description, which fixes
        // their place in the list.
        list += getDomainContentsInfoItems()
        list += getRecommendationItems()
    }

    companion object {
        const val DOMAIN_NAME = "kakaohome"
        const val APP_ID_KAKAO_HOME = "com.kakao.i.home"

        /**
         * Only TITLE is passed; this screen reads no provider or device extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, KakaoHomeSettingActivity::class.java).putExtra(
                "TITLE", context.getString(R.string.title_kakao_home)
            )
        }
    }
}
