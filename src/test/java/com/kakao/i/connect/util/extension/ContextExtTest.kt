/*
 * Checks under Robolectric that getUriForResource turns a resource id into an android.resource URI
 * made of the package, the type name and the entry name.
 */
package com.kakao.i.connect.util.extension

import android.app.Application
import com.kakao.i.connect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContextExtTest {
    @Test
    fun resourceUriNamesPackageTypeAndEntryFromTheAppsResources() {
        val context = RuntimeEnvironment.getApplication()
        // R.string.app_name gives type "string" and entry "app_name" under package
        // com.kakao.i.connect.
        assertEquals(
            "android.resource://com.kakao.i.connect/string/app_name",
            context.getUriForResource(R.string.app_name).toString()
        )
    }
}
