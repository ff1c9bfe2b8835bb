/*
 * Sets the click description and type on a Tracker.Analytics record; VoiceProfileManageActivity
 * passes it to trackClick for the add-training button.
 */
package com.kakao.i.connect.app

import com.kakao.i.connect.Tracker

internal object AddTrainingConfigurer : Function1<Tracker.Analytics, Unit> {
    override fun invoke(receiver: Tracker.Analytics) {
        receiver.click.description = "추가 학습"
        receiver.click.type = "add"
    }
}
