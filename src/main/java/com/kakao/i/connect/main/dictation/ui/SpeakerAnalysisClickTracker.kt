/*
 * Labels a Tiara click event: the action name and click copy share one text, and the click layer
 * is speaker_analysis.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object SpeakerAnalysisClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "화자 분석"
            click.copy = "화자 분석"
            click.layer("speaker_analysis")
        }
    }
}
