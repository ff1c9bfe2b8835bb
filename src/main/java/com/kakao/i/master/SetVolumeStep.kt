/*
 * Moves the volume one equal share of the remaining gap toward newVolume. For example, at 0.2 with
 * target 1.0 and 4 steps left, it sets 0.4, and a count of 1 lands exactly on the target. The
 * count must be non-null.
 */
package com.kakao.i.master

internal class SetVolumeStep(private val newVolume: Float, private val player: Player<*>) : (Long?) -> Unit {
    override fun invoke(count: Long?) {
        val oldVolume = player.volume
        val diff = newVolume - oldVolume
        val step = diff / count!!.toFloat()
        player.doUpdateVolume(player, oldVolume + step)
    }
}
