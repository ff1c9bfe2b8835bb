/*
 * Turns a text index into a media time through the view model, hands that time to the activity,
 * then scrolls the activity's scrollView to the same index.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationResultViewModel

internal class MediaTimeSeekAction(
    private val model: DictationResultViewModel,
    private val activity: DictationResultActivity,
) : Function1<Int, Unit> {
    override fun invoke(textIndex: Int) {
        val mediaTime = model.getMediaTimeByIndex(textIndex)
        activity.updateMediaTime(mediaTime)
        activity.scrollTo(activity.binding.scrollView, textIndex)
    }
}
