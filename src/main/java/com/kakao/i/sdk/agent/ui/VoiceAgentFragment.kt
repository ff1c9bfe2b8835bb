/*
 * Hosts a voice agent in a bottom sheet that listens for speech or typed text and shows the
 * rendered reply. onStart subscribes to content templates and starts listening, onStop undoes
 * both, and onDismiss cancels the dialog on the binder. Once the Lottie composition loads, a state
 * listener on the binder switches panels, click handlers and animation segments. Content templates
 * replace the card view and bind quick replies. The private top-level play and playNext functions
 * drive one shared LottieDrawable between frame ranges.
 */
package com.kakao.i.sdk.agent.ui

import android.animation.Animator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.KakaoI
import com.kakao.i.KakaoI.IntentSupplier
import com.kakao.i.KakaoI.StateListener
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.KakaoIListeningBinder.EventListener
import com.kakao.i.council.TemplateManager
import com.kakao.i.message.Events
import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import com.kakao.i.sdk.agent.databinding.KakaoiSdkAgentFragmentVoiceAgentBinding
import com.kakao.i.sdk.agent.template.QuickReplyViewHolder
import com.kakao.i.sdk.agent.ui.VoiceAgentFragment.Segment
import com.kakao.i.template.SimpleActionProvider
import com.kakao.i.template.TemplateModel
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class VoiceAgentFragment : BottomSheetDialogFragment() {
    /**
     * A frame range with its repeat settings; by default it loops from start to end without limit,
     * and no code here reads next.
     */
    data class Segment(
        val start: Int,
        val end: Int,
        val repeatMode: Int = LottieDrawable.RESTART,
        val repeatCount: Int = LottieDrawable.INFINITE,
        val next: Segment? = null
    )

    /**
     * The single drawable shared by every animation call; onStart attaches it to the animation
     * view and onViewCreated sets its image folder.
     */
    val lottieDrawable = LottieDrawable()

    lateinit var binding: KakaoiSdkAgentFragmentVoiceAgentBinding

    /**
     * Starts as an already-disposed handle so that disposing it in onStop is harmless even when no
     * subscription was made.
     */
    private var disposable: Disposable = Disposables.disposed()
    /**
     * Null until onStart calls startListen; every use goes through a safe call, so a null binder
     * skips recognition, animation and cleanup.
     */
    private var listeningBinder: KakaoIListeningBinder? = null
    private lateinit var quickReplyViewHolder: QuickReplyViewHolder

    /**
     * Hands templates the fragment's current context and lets a template close the sheet by
     * dismissing it.
     */
    private val templateActionProvider = object : SimpleActionProvider() {
        override val context: Context?
            get() {
                return this@VoiceAgentFragment.context
            }

        override fun closeView() {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the binding for later use; other members read it, so they depend on this view
        // having been created.
        return KakaoiSdkAgentFragmentVoiceAgentBinding.inflate(inflater, container, false)
            .also {
                binding = it
            }.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismiss from any path, including the listener callbacks below, also cancels the dialog
        // on the binder if one exists.
        listeningBinder?.cancelDialog()
        Timber.w("dismiss Cancel")
    }

    override fun onStart() {
        super.onStart()
        Timber.tag(TAG).d("onResume")
        binding.animationView.setImageDrawable(lottieDrawable)
        // Each onStart makes a new subscription; onStop disposes it, so the pair must stay
        // balanced.
        disposable = KakaoI.getTemplateManager()
            .observeContentTemplate()
            .subscribe { body: RenderBody -> onContentTemplateReceived(body) }
        listeningBinder = KakaoI.startListen(activity, object : EventListener {
            override fun onMicUnavailable() {}
            override fun onStartListen() {
                Timber.tag(TAG).d("onBind")
            }

            override fun onStopListen() {
                Timber.tag(TAG).d("onUnbind")
            }

            override fun onAuthorizeFailed() {
                dismiss()
            }

            override fun onAgreementRequired(followingIntentFunc: IntentSupplier) {
                dismiss()
            }

            override fun onWithdrawal() {
                dismiss()
            }

            override fun onError(e: Exception?) {
                dismiss()
            }
        })
        // Recognition is requested before the composition finishes loading, so the state listener
        // is only added once the animation data is ready.
        listeningBinder?.also { binder ->
            binder.requestRecognition()
            LottieCompositionFactory.fromRawRes(activity, R.raw.kakaoi_sdk_agent_data).addListener { composition: LottieComposition? ->
                lottieDrawable.setComposition(
                    composition
                )
                // Begins with the listening range, frames 25 to 65, looping.
                play(lottieDrawable, segmentlisten)
                binder.addListener(object : StateListener {
                    override fun onBeforeRecognize(showIndicator: Boolean?) {}
                    override fun onStateChanged(state: Int) {
                        when (state) {

                            // This state moves the animation into the processing range through
                            // playNext rather than jumping straight to it.
                            4 -> {
                                playNext(
                                    lottieDrawable,
                                    segmentProcessing
                                )
                            }

                            // Clears the recognized text and shows only the recognition panel; a
                            // tap on the animation now stops recognition and the text button is
                            // disabled.
                            3 -> {
                                binding.informRecognize.text=""
                                binding.recognitionPanel.visibility=View.VISIBLE
                                binding.inputPanel.visibility = View.GONE
                                binding.resultPanel.visibility = View.GONE
                                playNext(lottieDrawable, segmentlisten)
                                binding.animationView.setOnClickListener {
                                    binder.stopRecognition()
                                }
                                binding.btnTextRequest.isEnabled=false
                            }

                            // Settles on single frame 165; a tap now requests recognition again
                            // and typing is re-enabled.
                            2 -> {
                                playNext(lottieDrawable, segmentWait)

                                binding.animationView.setOnClickListener {
                                    binder.requestRecognition()
                                }
                                binding.btnTextRequest.isEnabled=true
                            }
                        }
                    }

                    override fun onPartialResult(result: String) {
                        binding.informRecognize.text=result
                    }

                    override fun onResult(result: String) {
                        binding.informRecognize.text=result
                    }
                })
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Timber.tag(TAG).d("onPause")
        disposable.dispose()
        listeningBinder?.also {
            it.stopRecognition()
            it.stopListen()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Switches to the typing panel and hides the others.
        binding.btnTextRequest.setOnClickListener {
            binding.inputPanel.visibility=View.VISIBLE
            binding.recognitionPanel.visibility=View.GONE
            binding.resultPanel.visibility=View.GONE
        }
        binding.btnSendText.setOnClickListener {
            binding.inputPanel.visibility=View.GONE
            binding.recognitionPanel.visibility=View.VISIBLE
            // A null text field sends an empty string.
            KakaoI.sendEvent(Events.FACTORY.newRecognizerText(binding.recognitionText.text?.toString()?:""))
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.recognitionText.windowToken, 0)
        }

        lottieDrawable.setImagesAssetsFolder("lottie/")
        quickReplyViewHolder = QuickReplyViewHolder(binding.quickReplyView)
    }

    /**
     * Shows the spoken utterance only when it is not blank, then renders the template into the
     * card view.
     */
    private fun onContentTemplateReceived(body: RenderBody) {
        val templateModel = TemplateModel(body, templateActionProvider)
        TemplateManager.getUtterance(templateModel).apply {
            binding.utteranceText.visibility =
                if (this.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.utteranceText.text = this
        }
        binding.cardView.apply {
            // The old card is cleared first; if render returns null the method returns here,
            // leaving the panels as they were and the quick replies unbound.
            removeAllViews()
            (KakaoI.getTemplateManager().render(this, templateModel) ?: return)
                .also(::addView)
        }
        binding.resultPanel.visibility = View.VISIBLE
        binding.recognitionPanel.visibility = View.GONE
        binding.inputPanel.visibility = View.GONE
        // Needs quickReplyViewHolder, which onViewCreated sets.
        quickReplyViewHolder.bind(templateModel)
    }

    val segmentlisten = Segment(25, 65)
    val segmentProcessing = Segment(100, 150)
    /**
     * Repeat mode and repeat count are both 1 for this single frame.
     */
    val segmentWait = Segment(165, 165, 1, 1)

    companion object {
        const val TAG = "VoiceAgent"
    }
}

/**
 * Sets the range and repeat settings, then starts playback only if it is stopped, so a running
 * animation keeps its frame.
 */
private fun play(t: LottieDrawable, s: Segment) {
    Timber.d("play $s")
    t.setMinAndMaxFrame(s.start, s.end)
    t.repeatMode = s.repeatMode
    t.repeatCount = s.repeatCount
    if (!t.isAnimating) t.playAnimation()
}

private fun playNext(t: LottieDrawable, s: Segment) {
    // Each call adds an end listener that removes itself once it has replayed s.
    if (t.isAnimating) {
        // Any frame past the target start jumps to 0, so the lead-in always runs forward up to the
        // segment. For example, at frame 140 moving to the listen segment, the frame becomes 0 and
        // the lead-in covers frames 0 to 24.
        if (t.frame > s.start) {
            t.frame = 0
        }
        if (t.frame < s.start) {
            // Ends the current pass one frame before the target. At frame 60 moving to processing,
            // the maximum becomes 99 and frames 100 to 150 loop after the end listener fires.
            t.setMaxFrame(s.start - 1)
        }
        // With no repeats the current pass ends at that frame, which fires onAnimationEnd.
        t.repeatCount = 0
        t.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                t.removeAnimatorListener(this)
                play(t, s)
                t.resumeAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    } else {
        // When stopped, it first starts an unbounded lead-in from 0 or the current frame up to
        // start - 1, then recurses so that it can take the animating branch and queue s.
        play(t,Segment(if (t.frame > s.start) 0 else t.frame, s.start - 1))
        playNext(t,s)
    }
}
