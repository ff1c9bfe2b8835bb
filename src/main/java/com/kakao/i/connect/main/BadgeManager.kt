/*
 * Keeps a cached visibility flag for each badge, computed from the server's badge result, and
 * emits a placeholder value whenever any flag changes. refresh fetches the result, and assigning
 * it runs updateBadges. clear marks a badge as seen in the cached result and recomputes. Observers
 * get no data and must read shouldShow.
 */
package com.kakao.i.connect.main

import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.BadgeItemsResult
import com.kakao.i.connect.util.Badge
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import io.reactivex.Observable

object BadgeManager {
    private const val TAG = "BadgeManager"
    private var badgeItemsResult: BadgeItemsResult? = null
        /**
         * Every non-null assignment recomputes the flags, so each refresh is compared with the
         * current map.
         */
        set (value) {
            field = value
            value?.let { updateBadges(it) }
        }

    private val dummyObject = Any()
    private val badgeMap = LinkedHashMap<Badge, Boolean>()
    private val badgeSubject = PublishSubject.create<Any>()

    private fun updateBadges(badgeItemsResult: BadgeItemsResult) {
        Timber.tag(TAG).d("updateBadges with $badgeItemsResult")
        var updated = false
        // A badge with no entry counts as false. So a first result that shows a badge stores true
        // and emits once, and the same result arriving again emits nothing.
        Badge.values().forEach { badge ->
            val before = shouldShow(badge)
            val after = badge.shouldShow(badgeItemsResult)
            if (before != after) {
                badgeMap[badge] = after
                Timber.tag(TAG).d("$badge was updated to $after")
                updated = true
            }
        }
        if (updated) {
            badgeSubject.onNext(dummyObject)
        }
    }

    fun clear(badge: Badge) {
        if (shouldShow(badge)) {
            // Does nothing while no result has been cached yet.
            val items = badgeItemsResult ?: return

            badge.clear(items)
            updateBadges(items)
            Timber.tag(TAG).d("$badge cleared")
        }
    }

    /**
     * A PublishSubject delivers only emissions made after subscription.
     */
    fun observeBadges(): Observable<Any> {
        refresh()
        return badgeSubject
    }

    fun refresh() {
        // Errors are only logged, and the previously cached result stays in place.
        connectApi.getNewBadgeItems().subscribeBy(onError = { Timber.tag(TAG).e(it) }, onSuccess = {
            badgeItemsResult = it
        })
    }

    fun shouldShow(badge: Badge): Boolean = badgeMap[badge] ?: false
}
