/*
 * Maps each badge area to its part of a server badge result and delegates clearing and visibility
 * to a processor chosen by the concrete type of that part. A new processor is built on every call,
 * so the enum keeps no state between calls.
 */
package com.kakao.i.connect.util

import com.kakao.i.connect.api.appserver.response.BadgeItemsResult

enum class Badge(private val key: String, private val badgeExtractor: BadgeItemsResult.() -> Any?) {
    KAKAO_SERVICE("KAKAO_SERVICE", { kakaoService }),
    PLUGIN_SERVICE("PLUGIN_SERVICE", { pluginService }),
    NOTICE("NOTICE", { notice}),
    DEVICE_MANAGEMENT("DEVICE_MANAGEMENT", { deviceManagement }),
    NOTI_CENTER("NOTI_CENTER", { notiCenter });

    fun clear(result: BadgeItemsResult) {
        getProcessor(result)?.clear()
    }

    fun shouldShow(result: BadgeItemsResult) = getProcessor(result)?.shouldShow() ?: false

    /**
     * A null part or an unknown type gives no processor, so clear does nothing and shouldShow
     * returns false.
     */
    private fun getProcessor(result: BadgeItemsResult): AbsBadgeProcessor<*>? {
        val badge = badgeExtractor(result)
        return when (badge) {
            is BadgeItemsResult.Badge -> BadgeProcessor(key, badge)
            is BadgeItemsResult.RemoteConfigBadge -> RemoteConfigBadgeProcessor(key, badge)
            is BadgeItemsResult.NewBadge -> NewBadgeProcessor(key, badge)
            else -> null
        }
    }
}
