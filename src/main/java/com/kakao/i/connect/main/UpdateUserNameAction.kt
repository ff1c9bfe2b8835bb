/*
 * Sends the edited name to the profile API and moves on to the permission check without waiting; a
 * failed update only shows an error.
 */
package com.kakao.i.connect.main

import android.content.Intent
import com.kakao.i.appserver.api
import com.kakao.i.appserver.request.UserProfileBody
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class UpdateUserNameAction(
    private val data: Intent?,
    private val initializer: MainActivity.Initializer,
    private val activity: MainActivity
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // A missing Intent or NAME extra leaves name null in the body.
        UserProfileBody().apply { name = data?.getStringExtra("NAME") }
            .let(api::updateUserProfile)
            .subscribe({}, { activity.showError(it) })
        initializer.ensurePermissions()
    }
}
