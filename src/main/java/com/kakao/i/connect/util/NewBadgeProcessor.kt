/*
 * A badge processor that shows the badge only when the item's data flags a new item.
 */
package com.kakao.i.connect.util

import com.kakao.i.connect.api.appserver.response.BadgeItemsResult

internal class NewBadgeProcessor(
    key: String,
    badgeItem: BadgeItemsResult.NewBadge
) : AbsBadgeProcessor<BadgeItemsResult.NewBadge>(key, badgeItem) {

    /**
     * Read once on first use, so later changes to badgeItem.data are ignored.
     */
    private val hasNewItem: Boolean by lazy {
        badgeItem.data?.hasNewItem == true
    }

    override fun clear() {}

    override fun shouldShow(): Boolean = hasNewItem
}
