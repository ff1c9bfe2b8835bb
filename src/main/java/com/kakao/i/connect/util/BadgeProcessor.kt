/*
 * Decides a server badge's visibility from its start time and remembers dismissal by storing that
 * start time in the favor store under a per-key name. A badge shows again once the server sends a
 * different start time.
 */
package com.kakao.i.connect.util

import com.kakao.i.KakaoI
import com.kakao.i.connect.api.appserver.response.BadgeItemsResult

internal class BadgeProcessor(
    key: String,
    badgeItem: BadgeItemsResult.Badge
) : AbsBadgeProcessor<BadgeItemsResult.Badge>(key, badgeItem) {

    private val favorKey by lazy { "BADGE_$key" }
    private val startDate by lazy { badgeItem.startDateAt ?: 0L }

    /**
     * Cleared means the stored value equals the current start time; the default 0 never matches a
     * positive start.
     */
    private fun wasCleared() = startDate == KakaoI.suite.favor.get(favorKey, 0L).toLong()

    override fun clear() {
        if (startDate > 0) {
            KakaoI.suite.favor.set(favorKey, startDate)
        }
    }

    override fun shouldShow(): Boolean {
        if (startDate <= 0) {
            return false
        }

        // Shown only after the start time has passed and if it was not dismissed; a missing or
        // non-positive start keeps it hidden.
        return startDate <= System.currentTimeMillis() && !wasCleared()
    }
}
