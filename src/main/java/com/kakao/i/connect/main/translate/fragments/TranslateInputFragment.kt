/*
 * Shows the translation input box and merges speech recognition results into the text the user has
 * typed. When listening starts, the current text is split at the cursor into a head and a tail.
 * Each partial, final or analyzed result from the agent listener then rebuilds the text as head +
 * recognized text + tail and posts it to both the edit box and the shared view model. Typing,
 * paste, the Done action and back press push text or display mode changes into the activity-scoped
 * view model. The agent listener is added in onCreateView and removed in onDestroyView, where the
 * Rx subscriptions are also disposed.
 */
package com.kakao.i.connect.main.translate.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.databinding.FragmentTranslateInputBinding
import com.kakao.i.connect.main.translate.TranslateActivity
import com.kakao.i.connect.main.translate.data.DisplayMode
import com.kakao.i.connect.main.translate.data.TranslateRecognizedText
import com.kakao.i.connect.main.translate.viewmodel.TranslateViewModel
import com.kakao.i.connect.main.translate.viewmodel.toObservable
import com.kakao.i.extension.invisible
import com.kakao.i.extension.visible
import com.kakao.i.message.InformAnalyzedBody
import com.kakao.i.service.KakaoIAgent
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.concurrent.TimeUnit

class TranslateInputFragment : Fragment(), KakaoIAgent.Listener, TiaraPage {

    private lateinit var binding: FragmentTranslateInputBinding
    private val translateActivity: TranslateActivity by lazy {
        requireActivity() as TranslateActivity
    }
    /**
     * Scoped to the activity, so input text, listening state and display mode are shared with the
     * rest of TranslateActivity.
     */
    private val viewModel: TranslateViewModel by activityViewModels()
    private val recognitionDetectedSubject = BehaviorSubject.createDefault(Unit)
    private var disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Text before and after the cursor, captured when listening starts. Recognized text is
     * inserted between them: "hello world" with the cursor at 5 gives head "hello" and tail "
     * world".
     */
    private var headText = ""
    private var tailText = ""
    private var timerDisposable: Disposable? = null
    private val recognizedText = TranslateRecognizedText()
    /**
     * Cursor offset used to split the text into headText and tailText. It is clamped to the
     * current text length.
     */
    private var cursorPos = 0

    override val tiaraPage: Tiara.Event by lazy {
        Tiara.pageOf("번역 - 입력모드", "translate_input", "translate")
    }

    /**
     * Checked in order, so the listening hint wins even when STT is available.
     */
    private val hintTextRes: Int
        get() = when {
            viewModel.listeningState.value == true -> R.string.translate_input_hint_listening
            viewModel.inputLanguageManager.isSttAvailable() -> R.string.translate_input_hint_stt
            else -> R.string.translate_input_hint
        }

    override fun onBeginningOfSpeech() {
        recognitionDetectedSubject.onNext(Unit)
        recognizedText.onBpd()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        KakaoI.suite.agent.addListener(this)
        binding = FragmentTranslateInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KakaoI.suite.agent.removeListener(this)
        disposables.dispose()
    }

    override fun onEndOfSpeech() {
        recognitionDetectedSubject.onNext(Unit)
    }

    /**
     * A null result is ignored. The view updates are posted to the main thread, so it does not
     * matter which thread the callback arrives on. setText also fires the TextWatcher, so the view
     * model receives the text there as well as on the explicit call.
     */
    override fun onFinalResult(text: String?) {
        text ?: return
        recognitionDetectedSubject.onNext(Unit)
        recognizedText.setRecognizedText(text)
        val newText = headText + recognizedText + tailText

        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
            binding.etInputText.setText(newText)
            binding.etInputText.moveCursorToEnd(binding.etInputText.text?.length ?: 0)
            viewModel.setInputText(newText)
        }
    }

    override fun onInformAnalyzed(text: String?, body: InformAnalyzedBody) {
        recognitionDetectedSubject.onNext(Unit)
        // Only the first origin and replacement texts are used, each empty if missing. The
        // replacement is trimmed.
        val originText = body.originTexts?.firstOrNull().orEmpty()
        val analyzedText = body.replacementTexts?.firstOrNull()?.trim().orEmpty()
        recognizedText.setAnalyzedText(originText, analyzedText)
        val newText = headText + recognizedText + tailText

        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
            binding.etInputText.setText(newText)
            binding.etInputText.moveCursorToEnd(binding.etInputText.text?.length ?: 0)
            viewModel.setInputText(newText)
        }
    }

    /**
     * Follows the same path as onFinalResult, so each partial result replaces the recognized part
     * shown between headText and tailText.
     */
    override fun onPartialResult(text: String?) {
        text ?: return
        recognitionDetectedSubject.onNext(Unit)
        recognizedText.setRecognizedText(text)
        val newText = headText + recognizedText + tailText

        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
            binding.etInputText.setText(newText)
            binding.etInputText.moveCursorToEnd(binding.etInputText.text?.length ?: 0)
            viewModel.setInputText(newText)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnTextDelete.setOnClickListener {
            translateActivity.trackClick {
                action.name = "입력 내용 삭제"
                click.copy = "입력 내용 삭제"
                click.layer("delete")
            }

            // The TextWatcher below forwards this empty text to the view model.
            binding.etInputText.setText("")
        }

        binding.etInputText.run {
            enable()
            // Text is restored from the view model before the watcher is attached, so the restore
            // is not echoed back as a new edit.
            setText(viewModel.inputText.value.orEmpty())
            setHint(hintTextRes)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs for every change, including the programmatic setText from recognition
                    // callbacks, keeping viewModel.inputText in step with the box.
                    viewModel.setInputText(s ?: "")
                }
                override fun afterTextChanged(editable: Editable?) {}
            })

            // One-shot request: the flag is reset before the keyboard is shown, so a recreated
            // view does not open the keyboard again.
            if (viewModel.openKeyboard == true) {
                viewModel.setOpenKeyboard(false)
                requestFocus()
                (translateActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
            setOnBackPressListener {
                viewModel.setDisplayMode(DisplayMode.PRESENTATION)
            }
            // While the box has focus, the parent is asked not to intercept touches so the box can
            // scroll its own text. ACTION_SCROLL hands control back to the parent and is consumed.
            // All other events return false, so the EditText still handles them normally.
            setOnTouchListener { v, event ->
                if (binding.etInputText.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                    }
                }
                false
            }
            // Returning false lets the IME's default Done handling continue after the text and
            // mode are posted.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
                        viewModel.setInputText(binding.etInputText.text?.toString() ?: "")
                        viewModel.setDisplayMode(DisplayMode.PRESENTATION)
                    }
                }
                false
            }
            // A paste switches straight to presentation mode and drops focus.
            setOnTextPasteListener {
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
                    viewModel.setDisplayMode(DisplayMode.PRESENTATION)
                    clearFocus()
                }
            }
            setOnTextExceedMaxLengthListener {
                viewModel.onTextLimitExceeded()
            }
        }

        // Ignored while listening, because the listening branch below keeps the delete button
        // invisible.
        viewModel.deleteTextBtnState.observe(viewLifecycleOwner) {
            if (viewModel.listeningState.value != true) binding.btnTextDelete.visibility = it
        }

        viewModel.localeChangedEvent.observe(viewLifecycleOwner) {
            binding.etInputText.setHint(hintTextRes)
        }

        // On start, the cursor is taken from selectionStart only when the box has focus. Otherwise
        // it is the text end. For example, "abc" without focus gives cursorPos 3, head "abc" and
        // tail "". recognizedText is cleared so each session starts empty, and the box is disabled
        // so typing cannot race with recognition.
        viewModel.listeningState.observe(viewLifecycleOwner) {
            if (it) {
                binding.etInputText.run {
                    val currentText = text?.toString().orEmpty()
                    cursorPos = if (hasFocus() && selectionStart >= 0) selectionStart.coerceAtMost(currentText.length) else currentText.length
                    headText = currentText.substring(0, cursorPos)
                    tailText = currentText.substring(cursorPos)
                    recognizedText.clear()
                    disable()
                    setHint(hintTextRes)
                }
                translateActivity.setAppBarExpanded(false)
                binding.btnTextDelete.invisible()
            } else {
                translateActivity.setAppBarExpanded(true)
                binding.etInputText.run {
                    enable()
                    setHint(hintTextRes)
                }
                binding.btnTextDelete.visible(binding.etInputText.text?.isNotEmpty() == true)
                translateActivity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                viewModel.setDisplayMode(DisplayMode.PRESENTATION)
            }
        }

        // After a new translation result, waits 300 ms and then switches to presentation mode. It
        // does this only if the user is neither typing in the box nor speaking.
        viewModel.outputResult.toObservable(requireActivity())
            .skip(1) // ignore the value already held when subscribing
            .delay(300L, TimeUnit.MILLISECONDS)
            .filter { !(binding.etInputText.hasFocus() || viewModel.listeningState.value == true) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = {
                viewModel.setDisplayMode(DisplayMode.PRESENTATION)
            }).addTo(disposables)

        trackPage()
    }
}
