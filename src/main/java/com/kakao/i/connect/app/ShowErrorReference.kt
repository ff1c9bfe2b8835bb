package com.kakao.i.connect.app

/**
 * Forwards a Throwable to the activity's showError, so it can serve as an RxJava error Consumer.
 */
internal class ShowErrorReference(
        private val activity: VoiceProfileManageActivity
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        activity.showError(it)
    }
}
