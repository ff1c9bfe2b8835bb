/*
 * Shared base for badge logic: each subclass decides visibility and records dismissal.
 */
package com.kakao.i.connect.util

internal abstract class AbsBadgeProcessor<out T>(
    protected val key: String,
    protected val badgeItem: T
) {
    abstract fun clear()
    abstract fun shouldShow(): Boolean
}
