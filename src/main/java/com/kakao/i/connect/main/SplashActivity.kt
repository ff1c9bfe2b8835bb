/*
 * Holds the splash screen for a short delay, then checks the server's minimum app version and
 * either reports an update error or moves on to the main screen. delaySplashScreenDraw starts a
 * 300 ms coroutine that sets a ready flag and then calls checkUpdate. Meanwhile a pre-draw
 * listener blocks drawing until that flag is set. The version request is kept in disposable so
 * that onDestroy can cancel it.
 */
package com.kakao.i.connect.main

import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.AppClient
import com.kakao.i.appserver.api
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.util.extension.needUpdate
import com.kakao.i.connect.util.extension.rootView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

////////////////////////////////////////////////////////////////////////////////////////////////////
// region Splash Activity

class SplashActivity : BaseActivity() {
    var disposable: Disposable? = null

    private fun delaySplashScreenDraw() {
        var isReady = false
        lifecycleScope.launch(Dispatchers.IO) {
            delay(300)
            isReady = true
            checkUpdate()
        }

        // Hold the first draw until the delay above has passed
        rootView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean =
                if (isReady) {
                    rootView.viewTreeObserver.removeOnPreDrawListener(this)
                    true
                } else {
                    false
                }
        })
    }

    fun checkUpdate() {
        disposable = api.getMinAppVersion()
            .subscribe({
                if (it.data.version.needUpdate())
                    // Code 481 goes onto the shared error subject, and the activity stays on the
                    // splash screen without navigating.
                    AppClient.errorSubject.onNext(ApiException("", 481, ""))
                else
                    navigateMainActivity()
            }) { showError(it) }
    }

    private fun navigateMainActivity() {
        // When the launcher opened this activity on top of an existing task, it only finishes and
        // leaves that task in front. Otherwise it opens the main screen without a transition and
        // then finishes.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            finish()
        } else {
            startActivity(MainActivity.newIntent(this).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MainActivity's Initializer asks for the permissions itself, after login.
        setRequestPermissionOnResume(false)
        delaySplashScreenDraw()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
