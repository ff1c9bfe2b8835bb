/*
 * Fills in a Tiara click event in place for running a recommended command.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object VoiceRecommendTrackClick : Lambda<Unit>(1), Function1<Tiara.Event, Unit> {

        override fun invoke(trackClick: Tiara.Event) {
            // The action name and the click copy get the same label, and the layer is set to
            // "recommend".
            trackClick.action.name = "추천명령어 실행"
            trackClick.click.copy = "추천명령어 실행"
            trackClick.click.layer("recommend")
        }
    }
