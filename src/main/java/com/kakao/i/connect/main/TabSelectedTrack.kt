/*
 * Fills a Tiara click event with a copy text and layer chosen by the selected tab's position,
 * covering positions 0 through 3.
 */
package com.kakao.i.connect.main

import com.google.android.material.tabs.TabLayout
import com.kakao.i.connect.Tiara

internal class TabSelectedTrack(private val tab: TabLayout.Tab) : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        // Any other position matches no branch, so the event keeps the copy and layer it already
        // had; position 2, for example, gives the translate icon copy and the translateicon layer.
        when (tab.position) {
            0 -> {
                trackClick.click.copy = "음성인식 페이지 버튼"
                trackClick.click.layer("voiceicon")
            }
            1 -> {
                trackClick.click.copy = "음악인식 페이지 버튼"
                trackClick.click.layer("musicicon")
            }
            2 -> {
                trackClick.click.copy = "번역 아이콘"
                trackClick.click.layer("translateicon")
            }
            3 -> {
                trackClick.click.copy = "받아쓰기 아이콘"
                trackClick.click.layer("dictationicon")
            }
        }
    }
}
