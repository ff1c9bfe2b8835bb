/*
 * Shows a rendered view template in a dialog fragment that fills the usable window area. It takes
 * the current RenderBody from the activity-scoped shared view model when the view is created.
 * bind() writes the utterance header, renders the template through the KakaoI template manager,
 * and attaches quick replies, bottom padding and entry animations. Scrolling the content fades an
 * app-bar copy of the utterance in and out. The action provider routes template actions back to
 * this dialog: web links open in an external activity, close requests dismiss the dialog, and
 * button clicks cancel a pending expect-speech dialog.
 */
package com.kakao.i.sdk.agent.template

import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.kakao.i.KakaoI
import com.kakao.i.council.TemplateManager
import com.kakao.i.extension._onClick
import com.kakao.i.extension.gone
import com.kakao.i.extension.invisible
import com.kakao.i.extension.visible
import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import com.kakao.i.sdk.agent.databinding.KakaoiSdkAgentTemplateFragmentBinding
import com.kakao.i.sdk.agent.ui.FabMiniAgentFragment
import com.kakao.i.template.SchemeManager
import com.kakao.i.template.SimpleActionProvider
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment
import kotlin.math.abs
import kotlin.math.roundToLong
import timber.log.Timber

@Suppress("DEPRECATION")
fun WindowManager.currentWindowMetricsPointCompat(): Point {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowInsets = currentWindowMetrics.windowInsets
        var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
        windowInsets.displayCutout?.let { c ->
            insets = Insets.max(
                insets,
                Insets.of(c.safeInsetLeft, c.safeInsetTop, c.safeInsetRight, c.safeInsetBottom)
            )
        }
        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom
        Point(
            currentWindowMetrics.bounds.width() - insetsWidth,
            currentWindowMetrics.bounds.height() - insetsHeight
        )
    } else {
        Point().also {
            // Before API 30, the deprecated display size is used, which already leaves out the
            // navigation bar.
            defaultDisplay.getSize(it)
        }
    }
}

internal class TemplateFragmentDialog : RxAppCompatDialogFragment() {

    /**
     * This is shared with the hosting activity. The dialog only reads the render body it holds at
     * view creation and does not observe later changes.
     */
    private val sharedViewModel by activityViewModels<FabMiniAgentFragment.SharedViewModel>()

    private lateinit var binding: KakaoiSdkAgentTemplateFragmentBinding
    private lateinit var quickReplyViewHolder: QuickReplyViewHolder

    /**
     * Each template bound by this dialog gets this provider through its TemplateModel, so template
     * views call back into this fragment.
     */
    private val templateActionProvider =
        object : SimpleActionProvider() {
            // This is resolved on every access, so it throws if a template action arrives after
            // the fragment has detached.
            override val context: Context get() = requireContext()

            override fun closeView() {
                Timber.tag(TAG).d("closeView requested")
                // Clears the tracked template and dismisses the dialog, also when a TTL expiry
                // comes after the screen saved its state.
                activeTemplate = null
                this@TemplateFragmentDialog.dismissAllowingStateLoss()
            }

            override val schemeInterceptor: SchemeManager.Interceptor get() {
                return object : SchemeManager.Interceptor {
                    /**
                     * Only http and https links are handled here. They open in an external
                     * activity, and true is returned. Every other scheme returns false, meaning it
                     * is not handled by this interceptor.
                     */
                    override fun intercept(uri: Uri, provider: TemplateActionProvider?): Boolean {
                        return when (uri.scheme) {
                            "http", "https" -> {
                                startActivity(Intent(Intent.ACTION_VIEW, uri))
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                }
            }

            override fun onButtonClicked(view: View) {
                val kakaoIAgent = KakaoI.getAgent()
                // A tap on any template button first cancels a dialog that is waiting for speech.
                // The button's own action then runs after this returns.
                if (kakaoIAgent.isExpectSpeechPending()) {
                    kakaoIAgent.cancelDialog()
                }
            }
        }

    /**
     * Written by bind() when a template renders successfully, and cleared by closeView().
     */
    private var activeTemplate: RenderBody? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = KakaoiSdkAgentTemplateFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The size is applied in onResume rather than onCreateView, because the dialog window
        // exists by this point. It is reapplied on every resume, for example after rotation.
        val size = requireActivity().windowManager.currentWindowMetricsPointCompat()
        dialog?.window?.setLayout(size.x, size.y)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        quickReplyViewHolder = QuickReplyViewHolder(binding.quickReplyView)

        // Show the app bar title once the utterance text has scrolled past, hide it when it comes back
        binding.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                val resultTextBottomEdge = v.paddingTop + binding.resultText.bottom
                when {
                    // Both conditions fire only when a scroll crosses the edge, not on every
                    // scroll. For example, with the edge at 200, a scroll from 150 to 210 shows
                    // the title, and a scroll from 210 to 150 hides it.
                    oldScrollY + 1 <= resultTextBottomEdge && resultTextBottomEdge <= scrollY -> {
                        animateAppBarTitle(true)
                    }
                    scrollY + 1 <= resultTextBottomEdge && resultTextBottomEdge <= oldScrollY -> {
                        animateAppBarTitle(false)
                    }
                }
            },
        )

        binding.closeButton._onClick {
            dismiss()
        }

        // Binding happens once here, using whatever value the shared LiveData holds at this
        // moment. If it is null, the dialog stays empty.
        sharedViewModel.renderBodyLiveData.value?.let { renderBody ->
            bind(renderBody)
        }
    }

    private fun animateAppBarTitle(appear: Boolean) {
        val singleAnimationDuration = 300f
        // Cancelling first lets a reversed scroll start from the current alpha, without waiting
        // for the previous fade to finish.
        binding.resultTitle.animate().cancel()
        binding.resultTitle.animate().alpha(if (appear) 1f else 0f)
            .setDuration(
                ((singleAnimationDuration * abs((if (appear) 1f else 0f) - binding.resultTitle.alpha)).roundToLong()),
            )
            .withStartAction { if (appear) binding.resultTitle.visible() }
            .withEndAction { if (!appear) binding.resultTitle.invisible() }
            .start()
    }

    private fun animateAppearance() {
        with(binding.nestedScrollView) {
            // The slide distance depends on measured bottoms. If layout has not completed yet, the
            // animation waits for the next layout pass instead.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                alpha = 0f
                // The view starts half the distance between the app bar's bottom and the root
                // view's bottom below its final position, then slides up while fading in.
                translationY = (rootView.bottom - binding.appBarLayout.bottom) * 0.5f
                animate().alpha(1f)
                    .translationY(0f)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setDuration(VIEW_TEMPLATE_ANIM_DURATION)
                    .start()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // The listener removes itself first, so the entry animation runs only once
                        // per call, even if layout changes again.
                        view.removeOnLayoutChangeListener(this)
                        view.alpha = 0f
                        translationY = (rootView.bottom - binding.appBarLayout.bottom) * 0.5f
                        view.animate().alpha(1f)
                            .translationY(0f)
                            .setInterpolator(FastOutSlowInInterpolator())
                            .setDuration(VIEW_TEMPLATE_ANIM_DURATION)
                            .start()
                    }
                })
            }
        }
    }

    private fun animateSubVTBackground(appear: Boolean) {
        with(binding.subViewTemplateBackground) {
            animate().cancel()
            animate()
                .alpha(if (appear) 1f else 0f)
                .setDuration(VIEW_TEMPLATE_ANIM_DURATION)
                .withStartAction { if (appear) visible() }
                .withEndAction { if (!appear) invisible() }
                .start()
        }
    }

    /**
     * The order matters. The utterance is set before rendering, and the quick replies, padding and
     * scroll reset are applied only after the template manager returns a view.
     */
    private fun bind(activeTemplate: RenderBody) {
        val templateModel = TemplateModel(activeTemplate, templateActionProvider)
        bindUtterance(templateModel)

        binding.templateContainer.run {
            // Old content is cleared before rendering. If rendering fails, the container is left
            // empty and the other views keep their previous state.
            removeAllViews()
            when (val view = KakaoI.getTemplateManager().render(this, templateModel)) {
                null -> Timber.tag(TAG).e("Failed to bind template.")
                else -> {
                    this@TemplateFragmentDialog.activeTemplate = activeTemplate
                    bindQuickReply(templateModel)
                    addView(view)
                    binding.nestedScrollView.apply {
                        // Sub view templates and main view templates use different bottom padding
                        // dimensions, presumably leaving room for what is drawn below each kind.
                        setPadding(
                            paddingLeft,
                            paddingTop,
                            paddingRight,
                            resources.getDimensionPixelSize(if (templateModel.isSubVT()) R.dimen.kakaoi_sdk_agent_result_sub_vt_bottom_padding else R.dimen.kakaoi_sdk_agent_result_vt_bottom_padding),
                        )
                    }
                    // The scroll position is reset so that a newly bound template always starts at
                    // the top.
                    binding.nestedScrollView.scrollTo(0, 0)
                    animateAppearance()
                    animateSubVTBackground(templateModel.isSubVT())
                }
            }
        }
    }

    private fun bindUtterance(templateModel: TemplateModel) {
        val utterance = when {
            // Only main view templates show the utterance. For every other template, the header is
            // cleared and the text view is gone.
            templateModel.isMainVT() -> TemplateManager.getUtterance(templateModel)
            else -> null
        }
        if (utterance.isNullOrBlank()) {
            binding.resultTitle.text = null
            binding.resultText.text = null
            binding.resultText.gone()
        } else {
            val text = getString(R.string.kakaoi_sdk_agent_view_template_utterance_text_format, utterance)
            binding.resultTitle.text = text
            // The same formatted text goes into the body and into the app-bar title. The title
            // only becomes visible once the scroll listener sees the body scroll past.
            binding.resultText.text = text
            binding.resultText.visible()
        }
    }

    private fun bindQuickReply(templateModel: TemplateModel) = when {
        // Sub view templates carry their own sub buttons, so the dialog's quick reply view is
        // hidden for them.
        templateModel.isSubVT() -> binding.quickReplyView.gone()
        else -> {
            quickReplyViewHolder.bind(templateModel)
            binding.quickReplyView.visible()
        }
    }

    companion object {
        const val TAG = "TemplateFragmentDialog"
        private const val VIEW_TEMPLATE_ANIM_DURATION = 700L
    }
}
