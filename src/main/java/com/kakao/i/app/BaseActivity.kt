/*
 * Base activity for the SDK screens: it sets up the shared toolbar and close button, shows one
 * non-cancelable progress dialog, ties Rx subscriptions to the activity's lifetime and reports
 * click and page-view statistics. Toolbar setup runs in onContentChanged, so the toolbar is only
 * found after a subclass sets its content view. Statistics go through a BaseViewModel obtained via
 * viewModels. The variants without a page-type argument first resolve one from the activity and
 * report nothing when it is null.
 */
package com.kakao.i.app

import android.app.Dialog
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.app.BaseActivityKt.getPageType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

@Keep
abstract class BaseActivity : AppCompatActivity() {

    private val baseViewModel by viewModels<BaseViewModel>()

    protected var toolbar: Toolbar? = null

    private var progressDialog: Dialog? = null

    /**
     * Expects the current layout to contain buttonClose, because the lookup result is used without
     * a null check.
     */
    protected fun hideCloseButton() {
        findViewById<ImageButton>(R.id.buttonClose).visibility = View.GONE
    }

    protected fun showCloseButton(onClose: ((View) -> Unit)? = null) {
        findViewById<ImageButton>(R.id.buttonClose).run {
            visibility = View.VISIBLE
            // Finishes the activity before running the optional callback, so the callback runs
            // after finish has been requested.
            setOnClickListener {
                finish()
                onClose?.invoke(it)
            }
        }
    }

    protected fun showProgressDialog() {
        // Posted to the UI thread so callers on background threads can use it; only one dialog
        // reference is kept at a time.
        runOnUiThread {
            when {
                progressDialog?.isShowing == true -> Unit
                else -> Dialog(this).apply {
                    window?.run {
                        requestFeature(Window.FEATURE_NO_TITLE)
                        clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    setContentView(R.layout.kakaoi_sdk_progress)
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }.run {
                    // show throws BadTokenException when the window token is no longer valid; the
                    // new dialog is then dropped and progressDialog keeps its earlier value.
                    try {
                        show()
                        progressDialog = this
                    } catch (e: WindowManager.BadTokenException) {
                        /* pass */
                    }
                }
            }
        }
    }

    protected fun dismissProgressDialog() {
        runOnUiThread {
            // Skips dismissal while the activity is finishing or once the decor view has no window
            // token, and in those cases progressDialog keeps its reference.
            when {
                isFinishing -> Unit
                window.decorView.windowToken == null -> Unit
                else -> progressDialog?.let {
                    it.dismiss()
                    progressDialog = null
                }
            }
        }
    }

    /**
     * Runs after each setContentView, so the toolbar reference follows the current layout and is
     * null if that layout lacks kakaoi_sdk_toolbar.
     */
    override fun onContentChanged() {
        super.onContentChanged()

        toolbar = findViewById(R.id.kakaoi_sdk_toolbar)
        toolbar?.apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            // The dimensions come back in pixels. Dividing by density gives dp values, which
            // setToolbarPadding converts back to pixels. For example, 48px at density 3.0 gives
            // 16, and toInt drops any fraction.
            setToolbarPadding(
                (resources.getDimension(R.dimen.kakaoi_sdk_toolbar_padding_start) / resources.displayMetrics.density).toInt(),
                0,
                (resources.getDimension(R.dimen.kakaoi_sdk_toolbar_padding_end) / resources.displayMetrics.density).toInt(),
                0
            )
        }
        setSupportActionBar(toolbar)
    }

    fun showNavigationButton(listener: View.OnClickListener? = null) {
        // Does nothing when no toolbar was found.
        toolbar?.run {
            setNavigationIcon(R.drawable.kakaoi_sdk_btn_back)
            setNavigationContentDescription(R.string.kakaoi_sdk_title_prev)
            if (listener != null) {
                setNavigationOnClickListener(listener)
            } else {
                // With no listener given, the back icon records a click statistic and then acts
                // like the back key.
                setNavigationOnClickListener {
                    clickStat("뒤로가기")
                    onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the configured orientation for every subclass before the subclass's own onCreate
        // body runs.
        requestedOrientation = KakaoI.suite.config.screenOrientation
    }

    private var disposables = CompositeDisposable()

    /**
     * Replaces the disposable container and records a page view. This is the overload the platform
     * calls with a persistent state bundle, unlike the single-argument onCreate above.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        disposables = CompositeDisposable()
        pageViewStat()
    }

    override fun onDestroy() {
        // Subscriptions are disposed of and the dialog released before the superclass tears down
        // the activity.
        disposables.dispose()
        progressDialog?.dismiss()
        progressDialog = null
        dismissProgressDialog()
        super.onDestroy()
    }

    // Ties the disposable to this activity's lifetime; it is disposed in onDestroy.
    fun Disposable.bindLifeCycle() {
        addTo(disposables)
    }

    fun clickStat(actionName: String, actionProp: String? = null) {
        // Reports nothing when getPageType yields null for this activity.
        getPageType(this)?.let { pageType ->
            baseViewModel.clickStat(packageName, pageType, actionName, actionProp)
        }
    }

    fun pageViewStat() {
        // The activity title is sent as the page-view name.
        getPageType(this)?.let { pageType ->
            baseViewModel.pageViewStat(packageName, pageType, title.toString())
        }
    }

    fun clickStat(
        pageType: String,
        actionName: String,
        actionProp: String?,
    ) {
        // Takes an explicit page type, so it skips the getPageType lookup and always reports.
        baseViewModel.clickStat(packageName, pageType, actionName, actionProp)
    }

    fun pageViewStat(pageType: String) {
        baseViewModel.pageViewStat(packageName, pageType, title.toString())
    }

    fun setToolbarPadding(start: Int, top: Int, end: Int, bottom: Int) {
        // Inputs are dp values converted to pixels per edge; nothing happens without a toolbar.
        toolbar?.apply {
            setPadding(
                start.dp2px(this@BaseActivity),
                top.dp2px(this@BaseActivity),
                end.dp2px(this@BaseActivity),
                bottom.dp2px(this@BaseActivity)
            )
        }
    }
}
