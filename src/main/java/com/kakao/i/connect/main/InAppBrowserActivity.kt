/*
 * Runs a full-screen in-app browser on top of the shared web view base. It adds a toolbar with
 * refresh, close, share, back and forward buttons and a title line. The base class reaches this
 * layout's views through commonViews. The buttons are wired once the content is set, and each page
 * load then updates the title and whether the history buttons are enabled.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.kakao.i.connect.databinding.ActivityInappBrowserBinding
import com.kakao.i.connect.util.extension.onClick

class InAppBrowserActivity : BaseWebViewActivity() {
    internal val binding: ActivityInappBrowserBinding by lazy {
        ActivityInappBrowserBinding.inflate(layoutInflater)
    }

    /**
     * Reading webViewContainer throws, because this layout has no such container.
     */
    override val commonViews: CommonViews by lazy {
        object : CommonViews {
            override val root: View = binding.root
            override val webView: WebView = binding.webView
            override val progressBar: View = binding.progressBar
            override val webViewContainer: FrameLayout
                get() = throw IllegalArgumentException("View not found")
        }
    }

    private fun startShareChooserActivity(urlString: String) {
        // Sends the current address as plain text through the system chooser, so the user picks
        // the target app.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            this.type = "text/plain"
            this.putExtra(Intent.EXTRA_TEXT, urlString)
        }, "공유"))
    }

    override fun onContentChanged() {
        super.onContentChanged()
        binding.buttonRefresh.onClick { commonViews.webView.reload() }
        binding.buttonClose.onClick { finish() }
        binding.buttonShare.onClick { commonViews.webView.url?.run { startShareChooserActivity(this) } }
        // Back and forward start disabled. They are enabled only after a page finishes and the web
        // view reports history in that direction.
        binding.buttonPrev.isEnabled = false
        binding.buttonPrev.onClick { commonViews.webView.goBack() }
        binding.buttonNext.isEnabled = false
        binding.buttonNext.onClick { commonViews.webView.goForward() }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        binding.buttonPrev.isEnabled = commonViews.webView.canGoBack()
        binding.buttonNext.isEnabled = commonViews.webView.canGoForward()
        // A blank page title leaves the address from onPageStarted on screen.
        view?.title?.run {
            if (isNotBlank()) {
                binding.titleView.text = this
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        binding.titleView.text = url
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        binding.titleView.text = title
    }

    companion object {
        fun newIntent(context: Context, url: String?): Intent {
            return Intent(context, InAppBrowserActivity::class.java).apply {
                putExtra("URL", url)
            }
        }
    }
}
