/*
 * Decides whether a remote-config badge should show from its start and end times, and remembers
 * dismissal in the suite's favor store under a key built from the badge key. clear stores a Base64
 * encoding of the current start and end times, and shouldShow hides the badge only while that
 * stored encoding still matches, so a changed time window brings the badge back.
 */
package com.kakao.i.connect.util

import android.util.Base64
import com.kakao.i.KakaoI
import com.kakao.i.connect.api.appserver.response.BadgeItemsResult
import java.nio.ByteBuffer

internal class RemoteConfigBadgeProcessor(key: String, badgeItem: BadgeItemsResult.RemoteConfigBadge) : AbsBadgeProcessor<BadgeItemsResult.RemoteConfigBadge>(key, badgeItem) {

    private val favorKey by lazy { "BADGE_$key" }
    private val startTime by lazy { badgeItem.data?.startTime ?: 0L }
    private val endTime by lazy { badgeItem.data?.endTime }

    private fun makeValue(): String =
        ByteBuffer.allocate(16)
            .putLong(startTime)
            .also { buffer -> endTime?.let { buffer.putLong(it) } }
            .array()
            .let { Base64.encodeToString(it, Base64.NO_WRAP) }

    private fun wasCleared() = makeValue() == KakaoI.suite.favor[favorKey, ""]

    override fun clear() {
        // Nothing is recorded when startTime is missing or not positive, so such a badge cannot be
        // dismissed.
        if (startTime > 0L) KakaoI.suite.favor[favorKey] = makeValue()
    }

    override fun shouldShow(): Boolean {
        return endTime?.let { it -> System.currentTimeMillis() in startTime..it && !wasCleared() } ?: (startTime <= System.currentTimeMillis() && !wasCleared())
    }
}
