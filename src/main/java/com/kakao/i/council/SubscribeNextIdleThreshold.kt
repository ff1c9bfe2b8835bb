/*
 * Reports true once elapsed milliseconds reach the threshold; an equal value counts, so 5000
 * against 5000 passes.
 */
package com.kakao.i.council

internal class SubscribeNextIdleThreshold(private val idleThreshold: Long) : (Long) -> Boolean {
    override fun invoke(elapsedMillis: Long) = elapsedMillis >= idleThreshold
}
