/*
 * Service detail screen that takes its service name from the SERVICE_NAME extra (empty when
 * absent). It lists domain contents followed by recommendations, minus the first combined item.
 */
package com.kakao.i.connect.service.inhouse

import com.kakao.i.connect.Tiara
import com.kakao.i.connect.device.config.SettingsAdapter

class KakaoServiceCommonActivity : BaseKakaoServiceActivity() {

    override val serviceName: String
        get() = intent.getStringExtra("SERVICE_NAME").orEmpty()

    override val tiaraPage: Tiara.Event = Tiara.pageOf("서비스 상세", "servicesetting")

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = ArrayList<SettingsAdapter.ViewInjector<*>>()

        items.addAll(getDomainContentsInfoItems())
        items.addAll(getRecommendationItems())
        if (items.isNotEmpty()) {
            // Drops whichever item comes first in the combined list; the isNotEmpty guard keeps
            // removeAt(0) from throwing on an empty list.
            items.removeAt(0)
        }
        return items
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        // The tracking page name follows the title, e.g. title "뉴스" gives "뉴스 서비스 상세".
        updatePage(false) {
            common.name = "$title 서비스 상세"
        }
    }
}
