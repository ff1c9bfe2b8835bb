/*
 * Fills a Tiara page-view event: the section comes from the global driving mode flag, and the name
 * and page come from the given index.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity

internal class UpdatePageTrack(private val index: Int) : (Tiara.Event) -> Unit {
    override fun invoke(updatePage: Tiara.Event) {
        updatePage.common.section = if (BaseActivity.drivingMode) "driving" else "main"
        // Indexes 0 to 3 map to voice, music, translate and dictation. Any other index leaves name
        // and page unset while the section is still written; index 5 in driving mode, for example,
        // sets only the section to driving.
        when (index) {
            0 -> {
                updatePage.common.name = "음성"
                updatePage.common.page = "voice"
            }
            1 -> {
                updatePage.common.name = "음악"
                updatePage.common.page = "music"
            }
            2 -> {
                updatePage.common.name = "번역"
                updatePage.common.page = "translate"
            }
            3 -> {
                updatePage.common.name = "받아쓰기"
                updatePage.common.page = "dictation"
            }
        }
    }
}
