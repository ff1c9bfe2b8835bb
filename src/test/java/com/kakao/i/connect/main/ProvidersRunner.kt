package com.kakao.i.connect.main

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric that creates the manifest's content providers before Application.onCreate, as a
 * device does (FirebaseInitProvider initialises Firebase before ConnectApp.onCreate uses it).
 * As on a device, the app's process bears its package name (Robolectric leaves the application
 * info's processName null from API 28): WorkManager runs work only in that process.
 */
open class ProvidersRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val env = (sandbox as AndroidSandbox).testEnvironment
        env.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(env, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        // the sandbox's own classes: the Application and its ApplicationInfo
        val app = sandbox.bootstrappedClass<Any>(RuntimeEnvironment::class.java).getMethod("getApplication").invoke(null)
        val info = app.javaClass.getMethod("getApplicationInfo").invoke(app)
        info.javaClass.getField("processName").set(info, app.javaClass.getMethod("getPackageName").invoke(app))
    }
}
