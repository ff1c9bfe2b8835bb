/*
 * Runs when the user taps delete. It first records a click, then shows a confirmation dialog. Only
 * the positive button sends the delete request through AppServerApi. On success the owning
 * activity finishes, and on failure ShowErrorReference passes the error to that activity.
 */
package com.kakao.i.connect.app

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.AppServerApi
import io.reactivex.functions.Consumer

/**
 * VoiceProfileManageActivity passes itself as both the dialog's Activity and the owner.
 */
internal class DeleteVoiceProfileClickHandler(
        private val activity: Activity,
        private val owner: VoiceProfileManageActivity
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        owner.trackClick(TrackingEvents)
        AlertDialog.Builder(activity)
                .setMessage(R.string.voice_profile_delete_desc)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.action_delete) { _, _ ->
                    AppServerApi.instance().deleteVoiceProfile(0, "HeyKakaoV1.voiceProfile")
                            .subscribe(Consumer { owner.finish() }, Consumer(ShowErrorReference(owner)))
                }
                .show()
    }
}
