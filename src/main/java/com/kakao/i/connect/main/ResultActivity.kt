/*
 * Shows one voice-recognition result rendered as a view template, replaces it whenever the
 * template manager emits a new content template, and coordinates the template with a mini voice
 * agent fragment, a mic button, quick replies and a media player screen. onCreate inflates the
 * binding and sets the content, which triggers onContentChanged to wire the buttons and create the
 * quick-reply holder. It then subscribes to content templates and binds the pending template, or
 * finishes if there is none. bind renders the template, records page analytics, and sets
 * activeTemplate, which onResume, closeView and onFinishedByUser read as the shared "something is
 * shown" state. Player and media-session listeners are attached only between onStart and onStop,
 * and the RxBus registration lasts from onCreate to onDestroy.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.KakaoI
import com.kakao.i.connect.GlobalProgressDialogController
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.KakaoIBaseActivity
import com.kakao.i.connect.databinding.ActivityResultBinding
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.util.extension.setLayoutNavigation
import com.kakao.i.council.KakaoITemplateManager
import com.kakao.i.council.TemplateManager
import com.kakao.i.extension.gone
import com.kakao.i.extension.invisible
import com.kakao.i.extension.visible
import com.kakao.i.master.Item
import com.kakao.i.master.Player
import com.kakao.i.mediasession.SessionStateChangeCallback
import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.template.QuickReplyViewHolder
import com.kakao.i.sdk.agent.ui.KakaoIEventListener
import com.kakao.i.sdk.agent.ui.MiniVoiceAgentFragment
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.template.SchemeManager
import com.kakao.i.template.SimpleActionProvider
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * An Activity class to support the UI of view templates in the activity of viewing the result of voice recognition.
 *
 * This Activity class renders and displays the templates
 * and controls layout transitions between templates and mini agents.
 */
class ResultActivity : KakaoIBaseActivity(), MiniVoiceAgentFragment.Listener,
    Player.StateListener<Item.SpeakBodyItem> {

    /**
     * Resolved once when the activity is constructed, then used for rendering, observing new
     * templates, reading the pending template and reading meta info.
     */
    val templateManager: TemplateManager = KakaoI.getTemplateManager()

    /**
     * Assigned in onCreate before setContentView, which matters because setContentView calls
     * onContentChanged, and that method already reads the binding.
     */
    private lateinit var binding: ActivityResultBinding

    /**
     * Looked up lazily from the inflated layout, so it must not be touched before setContentView;
     * the cast throws if the fragment with that id is of another type.
     */
    private val miniVoiceAgentFragment: MiniVoiceAgentFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.miniAgentFragment) as MiniVoiceAgentFragment
    }

    /**
     * Holds the content-template subscription; it is cleared both in finish and in onDestroy, so
     * no bind runs after the activity has started finishing.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Created in onContentChanged, which setContentView runs before the first bind in onCreate, so
     * bindQuickReply always finds it initialised.
     */
    private lateinit var quickReplyViewHolder: QuickReplyViewHolder

    /**
     * Computed on first access, so a later change of the driving-mode flag does not change the
     * page label of this instance.
     */
    override val tiaraPage: Tiara.Event by lazy {
        Tiara.pageOf("뷰템플릿", "", if (BaseActivity.drivingMode) "driving" else "main")
    }

    /**
     * The last template that rendered successfully; null means nothing is shown, and onResume then
     * finishes the activity.
     */
    private var activeTemplate: RenderBody? = null

    /**
     * Passed into every TemplateModel built in bind, so all rendered templates route close
     * requests, button clicks and links through this object.
     */
    private val templateActionProvider = object : SimpleActionProvider() {
        override val context: Context
            get() = this@ResultActivity

        override fun closeView() {
            Timber.tag(TAG).d("closeView requested")
            activeTemplate = null
            // When the activity is below STARTED it does not finish here; the cleared
            // activeTemplate makes onResume finish it when it comes back.
            if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                finish()
            }
        }

        // Hides the mini agent, records one of three click kinds, then shows the global progress
        // dialog for 500 ms. A TextView inside the quick-reply list counts as a quick reply. Any
        // other TextView counts as a template button. A non-TextView counts as a list item.
        override fun onButtonClicked(view: View) {
            miniVoiceAgentFragment.hide(true)

            (view as? TextView)?.let { button ->
                val buttonText = button.text.toString().replace("\"", "")

                // Returns null when the button is not inside the quick-reply RecyclerView, which
                // is how a quick reply is told apart from a template button.
                val buttonView = binding.quickReplyView.findContainingItemView(button)
                if (buttonView != null) {
                    val index =
                        binding.quickReplyView.getChildViewHolder(buttonView).adapterPosition
                    trackClick {
                        action.name = "퀵리플라이 클릭"
                        click.copy = buttonText
                        click.layer("quickreply")
                        // Positions are zero-based, so the ordinal is one-based: the third quick
                        // reply has adapterPosition 2 and is tracked as 3.
                        click.ordNum = index + 1
                    }
                } else {
                    trackClick {
                        action.name = "뷰템 버튼 클릭"
                        click.copy = buttonText
                        click.layer("template", "button")
                    }
                }
            } ?: run {
                trackClick {
                    action.name = "뷰템 리스트 클릭"
                    // Uses the item's primaryText TextView when there is one, and the fixed list
                    // label when the view is missing, is not a TextView, or has null text.
                    click.copy = view.findViewById<View>(R.id.primaryText).let {
                        if (it is TextView) {
                            it.text?.toString() ?: "뷰템 리스트"
                        } else {
                            "뷰템 리스트"
                        }
                    }
                    click.layer("template", "list")
                    // Falls back to position 0, which is tracked as ordinal 1, when the parent is
                    // not a RecyclerView or has no holder for the view.
                    click.ordNum = ((view.parent as? RecyclerView)?.let { parent ->
                        parent.getChildViewHolder(view)?.adapterPosition
                    } ?: 0) + 1
                }
            }

            // The progress count is raised on subscribe and lowered in doFinally, so it stays
            // balanced whether the timer completes, fails or is disposed when the activity stops.
            io.reactivex.Single.timer(500L, TimeUnit.MILLISECONDS)
                .doOnSubscribe { GlobalProgressDialogController.increase() }
                .doFinally { GlobalProgressDialogController.decrease() }
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.STOP))
                .subscribeBy({
                    // Disposal through the lifecycle binding can surface as a
                    // CancellationException, which is not logged.
                    if (it !is CancellationException) {
                        Timber.tag(TAG).e(it, "Error on onButtonClicked")
                    }
                })
        }

        override val schemeInterceptor: SchemeManager.Interceptor
            get() {
            return object : SchemeManager.Interceptor {
                /**
                 * http and https links open in the in-app browser and are reported as handled by
                 * returning true; any other scheme, including a null one, returns false.
                 */
                override fun intercept(uri: Uri, provider: TemplateActionProvider?): Boolean {
                    when (uri.scheme) {
                        "http", "https" -> {
                            context.startActivity(InAppBrowserActivity.newIntent(context, uri.toString()))
                            return true
                        }
                    }
                    return false
                }
            }
        }
    }

    /**
     * Cancels any running fade first, then scales the 300 ms duration by the remaining alpha
     * distance: fading in from alpha 0.4 takes 300 × 0.6 = 180 ms. The view is made visible at the
     * start of a show and invisible at the end of a hide.
     */
    private fun animateAppBarTitle(show: Boolean) {
        binding.resultTitle.animate().cancel()
        val targetAlpha = if (show) 1f else 0f
        val duration = 300L * abs(targetAlpha - binding.resultTitle.alpha)
        binding.resultTitle.animate().alpha(targetAlpha)
            .setDuration(duration.roundToLong())
            .withStartAction { if (show) binding.resultTitle.visible() }
            .withEndAction { if (!show) binding.resultTitle.invisible() }
            .start()
    }

    /**
     * Fades the scroll content in while sliding it up from half the space below the app bar. With
     * a root bottom of 2000 and an app bar bottom of 200, it starts 900 px lower. If layout is
     * still pending, the start is deferred to the next layout change so these bounds are measured.
     */
    private fun animateAppearance() {
        binding.nestedScrollView.run {
            if (!isLaidOut || isLayoutRequested) {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself so the entrance animation runs only once
                            // per bind, not on every later relayout.
                            view.removeOnLayoutChangeListener(this)

                            alpha = 0f
                            translationY = (rootView.bottom - binding.appBarLayout.bottom) * 0.5f
                            animate()
                                .alpha(1f)
                                .translationY(0f)
                                .setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                                .setDuration(VIEW_TEMPLATE_ANIM_DURATION)
                                .start()
                        }
                    }
                )
            } else {
                alpha = 0f
                translationY = (rootView.bottom - binding.appBarLayout.bottom) * 0.5f
                animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                    .setDuration(VIEW_TEMPLATE_ANIM_DURATION)
                    .start()
            }
        }
    }

    /**
     * Cross-fades the sub-template backdrop over the template duration, cancelling any fade in
     * progress so a quick main/sub switch ends at the right alpha.
     */
    private fun animateSubVTBackground(show: Boolean) {
        binding.subViewTemplateBackground.animate().cancel()
        binding.subViewTemplateBackground.animate()
            .alpha(if (show) 1f else 0f)
            .setDuration(VIEW_TEMPLATE_ANIM_DURATION)
            .withStartAction { if (show) binding.subViewTemplateBackground.visible() }
            .withEndAction { if (!show) binding.subViewTemplateBackground.invisible() }
            .start()
    }

    /**
     * Order matters: the utterance and media button are set first, and then the template is
     * rendered into the emptied container. Only after a successful render are analytics,
     * activeTemplate, quick replies, padding, scroll position, animations and mini-agent
     * visibility updated.
     */
    private fun bind(activeTemplate: RenderBody) {
        Timber.tag(TAG).d("bind: $activeTemplate")

        val model = TemplateModel(
            activeTemplate,
            templateActionProvider
        )

        bindUtterance(model)

        // The media button's visibility follows whether the model is a main view template.
        binding.mediaButton.root.visible(model.isMainVT(), false)

        binding.templateContainer.run {
            removeAllViews()
            val view = templateManager.render(this, model)
            // A null view finishes the activity, and the return leaves bind entirely, because run
            // is inline. activeTemplate then keeps its previous value.
            if (view == null) {
                Timber.tag(TAG).e("Failed to bind template.")
                finish()
                return
            }

            updatePage(true) {
                common.page = if (model.isSubVT()) "sub_viewtemplate" else "viewtemplate"
                // Custom props are cleared so properties of a previously bound template do not
                // carry over; the quick-reply count is null when the template has no data.
                customProps.clear()
                customProps(
                    "type" to activeTemplate.type,
                    "token" to activeTemplate.token,
                    "quickreply" to activeTemplate.data?.quickReplies?.size
                )
                // Bot and intent fields are added only when the manager has meta info; otherwise
                // the page carries just the type, token and quick-reply props.
                templateManager.metaInfo?.let { meta ->
                    pageMeta {
                        this.type = latestWakeupType
                        this.category = meta.intentName
                        this.categoryId = meta.intentId
                        this.provider = meta.botName
                        this.providerId = meta.botId
                    }
                    customProps(
                        "bot" to meta.botName,
                        "bot_id" to meta.botId,
                        "intent" to meta.intentName,
                        "intent_id" to meta.intentId
                    )
                }
            }

            addView(view)
        }

        this.activeTemplate = activeTemplate

        bindQuickReply(model)

        // Sub templates and main templates use different bottom padding; only the bottom padding
        // changes, and the other three sides are kept.
        binding.nestedScrollView.run {
            val bottomPadding = this@ResultActivity.resources.getDimensionPixelSize(
                if (model.isSubVT()) {
                    R.dimen.kakaoi_sdk_agent_result_sub_vt_bottom_padding
                } else {
                    R.dimen.kakaoi_sdk_agent_result_vt_bottom_padding
                }
            )
            setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
        }

        // Each newly bound template starts scrolled to the top, rather than at the previous
        // template's offset.
        binding.nestedScrollView.scrollTo(0, 0)

        animateAppearance()

        animateSubVTBackground(model.isSubVT())

        // A main template hides the mini agent, and a sub template shows it over the backdrop.
        if (model.isMainVT()) {
            miniVoiceAgentFragment.hide()
        } else {
            miniVoiceAgentFragment.show()
        }
    }

    private fun bindQuickReply(model: TemplateModel) {
        // Sub templates never show quick replies, so the list is hidden without binding the
        // holder.
        if (model.isSubVT()) {
            binding.quickReplyView.gone()
            return
        }

        quickReplyViewHolder.bind(model)
        binding.quickReplyView.visible()
    }

    private fun bindUtterance(model: TemplateModel) {
        // Only main templates show the utterance. For sub templates, or a blank utterance, both
        // texts are cleared and the in-content text is removed from layout.
        val utter = if (model.isMainVT()) {
            TemplateManager.getUtterance(model)
        } else {
            null
        }
        if (utter.isNullOrBlank()) {
            binding.resultTitle.text = null
            binding.resultText.text = null
            binding.resultText.gone()
        } else {
            val text = getString(R.string.view_template_utterance_text_format, utter)
            // The same formatted text goes to the app-bar title and the in-content text, so the
            // title can take over when the content text scrolls away.
            binding.resultTitle.text = text
            binding.resultText.text = text
            binding.resultText.visible()
        }
    }

    private fun finishByUser() {
        onFinishedByUser()
        finish()
    }

    /**
     * Stops agent activity and speech. It then reports the close to the template manager with the
     * user-close cause, but only when a template is shown and it has a token.
     */
    private fun onFinishedByUser() {
        miniVoiceAgentFragment.hide(true)
        KakaoI.getAgent().cancelPendingExpectSpeech()
        KakaoI.suite.audioMaster.stopSpeechAndDialog()

        activeTemplate?.let { template ->
            template.token?.let {
                KakaoI.getTemplateManager().onClosed(
                    it,
                    KakaoITemplateManager.Cause.CLOSED_BY_USER.value
                )
            }
        }
    }

    private fun startMediaPlayerActivity() {
        startActivity(MediaPlayerActivity.newIntent(this))
        // Uses the medium-time slide-in; the session callback below opens the same screen with a
        // different slide animation.
        overridePendingTransition(R.anim.vertical_slide_in_medium_time, R.anim.no_animation)
    }

    override fun createKakaoIEventListener(): KakaoIEventListener {
        return object : KakaoIEventListener() {
            override fun onIllegalListenState(reason: String) {
                Timber.tag(TAG).e("onIllegalListenState $reason")
                finish()
            }
        }
    }

    /**
     * Every exit path comes through here: pending subscriptions are cleared, and a reset event
     * marked as coming from this screen is posted before the exit animation is set.
     */
    override fun finish() {
        super.finish()
        compositeDisposable.clear()
        com.hwangjr.rxbus.RxBus.get().post(ResetEvent.Main(ResetEvent.From.Result))
        overridePendingTransition(R.anim.fade_in, R.anim.vertical_slide_out)
    }

    override fun onBackPressed() {
        // The first back press only dismisses a showing mini agent; a later one reports the user
        // close and leaves.
        if (miniVoiceAgentFragment.isShowing) {
            miniVoiceAgentFragment.hide(true)
            return
        }
        onFinishedByUser()
        super.onBackPressed()
    }

    override fun onContentChanged() {
        super.onContentChanged()

        // Pads the app bar by the top system inset and consumes the insets, so views below do not
        // apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout) { v, insets ->
            v.updatePadding(
                top = insets.systemWindowInsetTop
            )
            insets.consumeSystemWindowInsets()
        }

        binding.closeButton.onClick {
            trackClick {
                click.copy = "닫기"
                click.layer("header", "close")
            }
            finishByUser()
        }

        binding.mediaButton.root.onClick {
            trackClick {
                click.copy = "플레이어"
                click.layer("header", "player")
            }
            miniVoiceAgentFragment.hide(true)
            startMediaPlayerActivity()
        }

        binding.micFab.onClick {
            trackClick {
                action.name = "음성 에이전트 실행"
                click.copy = "음성인식 실행"
                click.layer("voice")
            }
            requestRecognition()
        }

        quickReplyViewHolder = QuickReplyViewHolder(binding.quickReplyView)
        // Fade the app bar title in or out when the utterance text scrolls across the top edge.
        binding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            val pager =
                v.paddingTop + binding.resultText.bottom
            // The threshold is the bottom edge of the in-content utterance text, offset by the top
            // padding. With a threshold of 300, scrolling from 280 to 320 shows the title, and
            // scrolling from 320 to 280 hides it; moves that do not cross 300 change nothing.
            if (oldScrollY + 1 <= pager && pager <= scrollY) {
                animateAppBarTitle(show = true)
            } else if (scrollY + 1 <= pager && pager <= oldScrollY) {
                animateAppBarTitle(show = false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setLayoutNavigation(true)

        com.hwangjr.rxbus.RxBus.get().register(this)

        // Each later content template replaces the displayed one through bind.
        templateManager.observeContentTemplate()
            .subscribe {
                bind(it)
            }
            .addTo(compositeDisposable)

        // Launching with no pending template closes the screen at once.
        templateManager.pendingTemplate?.let {
            bind(it)
        } ?: run {
            Timber.tag(TAG).w("No active template to display now.")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        com.hwangjr.rxbus.RxBus.get().unregister(this)
    }

    @com.hwangjr.rxbus.annotation.Subscribe
    fun onFinishEvent(event: FinishEvent.Result) {
        // Finish events from other sources are ignored.
        if (event.from == FinishEvent.From.VoiceAgent) {
            finish()
        }
    }

    override fun onMiniAgentHidden() {
        // The mic button's expanded state mirrors the mini agent, collapsing when it hides and
        // expanding when it shows.
        binding.micFab.isExpanded = false
    }

    override fun onMiniAgentShown() {
        binding.micFab.isExpanded = true
    }

    override fun onResume() {
        super.onResume()
        // Covers a close requested while the activity was not started, and any state where no
        // template was ever bound.
        if (activeTemplate == null) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so player launches and agent pop-ups happen
        // only while the screen is visible.
        KakaoI.suite.mediaSessionManager.addSessionStateChangeCallback(sessionStateCallback)
        KakaoI.suite.audioMaster.speechPlayer?.addStateListener(this)
    }

    override fun onStateChanged(
        player: Player<Item.SpeakBodyItem>,
        newState: Player.State,
        oldState: Player.State
    ) {
        // On any speech player state change, the mini agent is shown when the agent is idle while
        // speech is still playing. The show is dispatched to the main thread whatever thread
        // delivers the callback.
        if (KakaoI.getAgent().state == KakaoIAgent.State.IDLE && KakaoI.getAudioMaster().isSpeechOngoing) {
            GlobalScope.launch(Dispatchers.Main) {
                miniVoiceAgentFragment.show()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        KakaoI.suite.mediaSessionManager.removeSessionStateChangeCallback(sessionStateCallback)
        KakaoI.suite.audioMaster.speechPlayer?.removeStateListener(this)
    }

    /**
     * Opens the media player screen whenever a session is created or its metadata changes with
     * startPlayer set; a finished session causes no action here.
     */
    private val sessionStateCallback = object : SessionStateChangeCallback {
        private fun startMediaPlayerActivity() {
            startActivity(MediaPlayerActivity.newIntent(this@ResultActivity))
            overridePendingTransition(R.anim.vertical_slide_in, R.anim.no_animation)
        }

        override fun onSessionCreated(
            session: MediaSessionCompat,
            metadata: MediaMetadataCompat,
            startPlayer: Boolean
        ) {
            if (startPlayer) {
                startMediaPlayerActivity()
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat, startPlayer: Boolean) {
            if (startPlayer) {
                startMediaPlayerActivity()
            }
        }

        override fun onSessionFinished() {
        }
    }

    companion object {
        private const val TAG = "ResultActivity"
        /**
         * Shared by the entrance animation and the sub-template backdrop fade.
         */
        private const val VIEW_TEMPLATE_ANIM_DURATION = 700L

        /**
         * Reuses an instance at the top of the task, clears activities above an existing one, and
         * brings an existing one to the front, rather than stacking new copies.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ResultActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }
}
