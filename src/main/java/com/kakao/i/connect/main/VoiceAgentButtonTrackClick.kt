/*
 * A stateless singleton, callable as a one-argument function, that writes fixed action and click
 * labels onto the Tiara event it is handed and returns nothing.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object VoiceAgentButtonTrackClick : Lambda<Unit>(1), Function1<Tiara.Event, Unit> {

        /**
         * Same labels as VoiceAgentDrivingTrackClick, layer "voice"; edit both together.
         */
        override fun invoke(trackClick: Tiara.Event) {
            trackClick.action.name = "음성 에이전트 실행"
            trackClick.click.copy = "음성인식 실행"
            trackClick.click.layer("voice")
        }
    }
