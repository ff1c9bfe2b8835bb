/*
 * Routes a fetched user by profile name: a null or blank name opens the name editor, and any other
 * name goes on to the permission check.
 */
package com.kakao.i.connect.main

import com.kakao.i.appserver.response.User
import com.kakao.i.connect.device.config.EditNameActivity
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class CheckNameUserHandler(
    private val initializer: MainActivity.Initializer,
    private val activity: MainActivity
) : Lambda<Unit>(1), (User) -> Unit {

    override fun invoke(it: User) {
        val name = it.profile.name
        if (name.isNullOrBlank()) {
            // Started from MainActivity, so its result returns there under request code 5.
            activity.startActivityForResult(
                EditNameActivity.newIntentForUserName(initializer.activity, "", false),
                5
            )
        } else {
            initializer.ensurePermissions()
        }
    }
}
