/*
 * Returns the live position only when an ExoPlayer exists and isExoPlayerReady is set. A missing
 * or unready player, or any throwable from the query, yields stoppedPosition instead.
 */
package com.kakao.i.master

internal fun Player<*>.positionOrStopped(): Long {
    val localPlayer = exoPlayer
    val currentPosition = if (localPlayer != null && isExoPlayerReady) {
        try {
            getPositionInternal(localPlayer)
        } catch (e: Throwable) {
            null
        }
    } else {
        null
    }
    return currentPosition ?: stoppedPosition
}
