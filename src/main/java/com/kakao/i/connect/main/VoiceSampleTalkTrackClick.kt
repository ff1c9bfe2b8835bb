/*
 * Fills in a Tiara click event in place with the sample-talk copy and its layer.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object VoiceSampleTalkTrackClick : Lambda<Unit>(1), Function1<Tiara.Event, Unit> {

        override fun invoke(trackClick: Tiara.Event) {
            // Unlike VoiceRecommendTrackClick, this leaves the action name unchanged.
            trackClick.click.copy = "이렇게 말해보세요"
            trackClick.click.layer("sampletalk")
        }
    }
