package com.kakao.i.connect.base

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.main.signup.PermissionUsageActivity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Base of the app's screens: toolbar and title, a navigation (back) or close button, an optional
 * confirm button in the toolbar, the permission check on resume, page tracking, error and
 * progress dialogs, and a CompositeDisposable cleared when the screen is destroyed.
 */
abstract class BaseActivity : RxAppCompatActivity(), TiaraPage {

    companion object {
        private const val TAG = "BaseActivity"

        /**
         * Request code of PermissionUsageActivity started from onResume.
         */
        private const val REQUEST_PERMISSIONS = 0x7E01

        /**
         * Shared by every screen: sections and themes switch to "driving" while it is on.
         */
        @JvmStatic
        var drivingMode = false
    }

    /**
     * Disposed of in onDestroy, so anything added here ends with the screen.
     */
    val disposables = CompositeDisposable()

    override val tiaraPage: Tiara.Event? = null

    protected var toolbar: Toolbar? = null
        private set

    private var requestPermissionOnResume = true

    private var progressDialog: Dialog? = null

    /**
     * While a job composed with skipBackPressDuringSingleJob runs, Back is ignored.
     */
    private var skipBackPress = false

    open var isConfirmButtonVisible = false

    private var isConfirmButtonEnabled = true

    @StringRes
    open val confirmButtonTextRes: Int = R.string.confirm

    @ColorRes
    open val confirmButtonTextColorRes: Int = R.color.textColorPrimary

    /**
     * Runs on every resume once the required permissions are granted, or at once when the check
     * is turned off with setRequestPermissionOnResume(false).
     */
    protected open fun doAfterCheckingPermissions() {
        Timber.tag(TAG).v("doAfterCheckingPermissions: ${javaClass.simpleName}")
    }

    fun setRequestPermissionOnResume(request: Boolean) {
        requestPermissionOnResume = request
    }

    override fun onResume() {
        super.onResume()
        // PermissionUsageActivity comes back only when the essential permissions are granted, and
        // the next resume then goes on to doAfterCheckingPermissions.
        if (requestPermissionOnResume && PermissionUsageActivity.startIfAnyDenied(this, REQUEST_PERMISSIONS)) {
            return
        }
        doAfterCheckingPermissions()
        trackPage()
    }

    override fun onDestroy() {
        disposables.dispose()
        hideProgressDialog()
        super.onDestroy()
    }

    /**
     * Runs after every setContentView. The toolbar is looked up again each time and is null when
     * the layout has none.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * Hands the title the screen sets on to its collapsing toolbar.
     */
    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)?.title = title
    }

    /**
     * Shows text under the title, or hides the subtitle when text is null or blank.
     */
    fun setSubtitle(text: CharSequence?) {
        findViewById<TextView>(R.id.subtitle)?.apply {
            this.text = text
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Without a listener the navigation button acts as Back.
     */
    fun showNavigationButton(listener: View.OnClickListener? = null) {
        toolbar?.run {
            setNavigationIcon(R.drawable.ico_bar_back)
            setNavigationContentDescription(R.string.title_prev)
            setNavigationOnClickListener(listener ?: View.OnClickListener { onBackPressed() })
        }
    }

    fun hideNavigationButton() {
        toolbar?.navigationIcon = null
    }

    /**
     * The close button of the layout (btnClose) finishes the screen.
     */
    fun showCloseButton() {
        findViewById<ImageButton>(R.id.btnClose)?.run {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
    }

    fun showConfirmButton() {
        isConfirmButtonVisible = true
        invalidateOptionsMenu()
    }

    fun setConfirmButtonEnabled(enabled: Boolean) {
        if (isConfirmButtonEnabled != enabled) {
            isConfirmButtonEnabled = enabled
            invalidateOptionsMenu()
        }
    }

    /**
     * Called when the confirm button in the toolbar is clicked.
     */
    open fun onConfirm() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        if (isConfirmButtonVisible && menu.findItem(R.id.menu_confirm) == null) {
            // The label takes the confirm colour, and a disabled button is drawn at half strength.
            val label = SpannableString(getString(confirmButtonTextRes)).apply {
                val color = ContextCompat.getColor(this@BaseActivity, confirmButtonTextColorRes)
                val shown = if (isConfirmButtonEnabled) color else (color and 0x00FFFFFF) or 0x80000000.toInt()
                setSpan(ForegroundColorSpan(shown), 0, length, 0)
            }
            menu.add(Menu.NONE, R.id.menu_confirm, Menu.NONE, label).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                isEnabled = isConfirmButtonEnabled
            }
            return true
        }
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_confirm -> {
                onConfirm()
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        if (skipBackPress) {
            Timber.tag(TAG).d("back press skipped")
            return
        }
        super.onBackPressed()
    }

    /**
     * Back is ignored from subscription until the Single ends (success, error or dispose).
     */
    fun <T> skipBackPressDuringSingleJob(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream
            .doOnSubscribe { skipBackPress = true }
            .doFinally { skipBackPress = false }
    }

    /**
     * Waits until the device reaches the internet, and fails when that takes longer than timeout.
     */
    fun checkInternetConnectivity(timeout: Long, unit: TimeUnit): Single<Boolean> =
        ReactiveNetwork.observeInternetConnectivity()
            .subscribeOn(Schedulers.io())
            .filter { it }
            .firstOrError()
            .timeout(timeout, unit)

    /**
     * Changes the page template of this screen; the page view is sent when track is true.
     */
    fun updatePage(track: Boolean, block: Tiara.Event.() -> Unit) {
        tiaraPage?.apply(block)
        if (track) {
            trackPage()
        }
    }

    fun showError(e: Throwable?, finishOnDismiss: Boolean = false) {
        showErrorDialog(e, null, finishOnDismiss)
    }

    fun showError(e: Throwable?, message: String?) {
        showErrorDialog(e, message, false)
    }

    /**
     * Errors already handled by AppServerErrorController show nothing more. The server's display
     * message is preferred to the generic one.
     */
    private fun showErrorDialog(e: Throwable?, message: String?, finishOnDismiss: Boolean) {
        Timber.tag(TAG).w(e, "showError")
        if (e != null && !ApiException.isNotHandled(e)) {
            if (finishOnDismiss) finish()
            return
        }
        if (isFinishing || isDestroyed) return
        val text = message
            ?: (e as? ApiException)?.displayMessage?.takeIf { it.isNotBlank() }
            ?: getString(R.string.error_temporal)
        runOnUiThread {
            try {
                AlertDialog.Builder(this)
                    .setMessage(text)
                    .setPositiveButton(R.string.confirm, null)
                    .setOnDismissListener { if (finishOnDismiss) finish() }
                    .show()
            } catch (ex: WindowManager.BadTokenException) {
                Timber.tag(TAG).w(ex)
            }
        }
    }

    /**
     * Safe from any thread. Nothing happens while a dialog is already showing.
     */
    fun showProgressDialog() {
        runOnUiThread {
            if (progressDialog?.isShowing == true || isFinishing) return@runOnUiThread
            val dialog = Dialog(this).apply {
                window?.run {
                    requestFeature(Window.FEATURE_NO_TITLE)
                    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    setBackgroundDrawableResource(android.R.color.transparent)
                }
                setContentView(R.layout.progress)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            try {
                dialog.show()
                progressDialog = dialog
            } catch (e: WindowManager.BadTokenException) {
                /* pass */
            }
        }
    }

    fun hideProgressDialog() {
        runOnUiThread {
            progressDialog?.let {
                if (it.isShowing) it.dismiss()
                progressDialog = null
            }
        }
    }
}
