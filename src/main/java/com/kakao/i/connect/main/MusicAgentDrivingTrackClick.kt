package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object MusicAgentDrivingTrackClick : Lambda<Unit>(1), Function1<Tiara.Event, Unit> {
        /**
         * Sets the same labels as MusicAgentButtonTrackClick; keep both in step.
         */
        override fun invoke(trackClick: Tiara.Event) {
            trackClick.action.name = "음악 에이전트 실행"
            trackClick.click.copy = "음악인식 실행"
            trackClick.click.layer("music")
        }
    }
