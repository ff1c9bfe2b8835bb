/*
 * Turns the number of repeats done into the steps still left; for example, 10 in total after 3
 * leaves 7.
 */
package com.kakao.i.master

internal class SetVolumeRepeatCount(private val repeatCount: Long) : (Long) -> Long {
    override fun invoke(repeat: Long) = repeatCount - repeat
}
