/*
 * Runs the translation screen: it reads the launch extras into a TranslateViewModel, swaps the
 * input and output fragments between edit and presentation modes, and sends the entered text to
 * the translate API. onCreate sets the system UI and content view first, then setInitialData,
 * which must run before setLanguageToolbar and setLayout because both read viewModel. The view
 * model observers in observeData are only registered once the toolbar height animation in
 * setLayout ends. Text changes and locale changes are merged into one Rx stream that runs
 * translate requests one at a time. Leaving goes through finish and doFinish, guarded by the entry
 * and exit animation flags, and a ResetEvent is posted at most once, shared with onDestroy.
 */
package com.kakao.i.connect.main.translate

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.view.clicks
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.api.appserver.response.AvailableLanguagesResult
import com.kakao.i.connect.api.appserver.response.TranslateResult
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityTranslateBinding
import com.kakao.i.connect.main.ResetEvent
import com.kakao.i.connect.main.translate.data.DisplayMode
import com.kakao.i.connect.main.translate.data.SelectMode
import com.kakao.i.connect.main.translate.fragments.TranslateInputFragment
import com.kakao.i.connect.main.translate.fragments.TranslateOutputFragment
import com.kakao.i.connect.main.translate.fragments.TranslatePresentationFragment
import com.kakao.i.connect.main.translate.viewmodel.TranslateViewModel
import com.kakao.i.connect.main.translate.viewmodel.TranslateViewModelFactory
import com.kakao.i.connect.main.translate.viewmodel.toObservable
import com.kakao.i.connect.service.SpeechToTextRecognizer
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.setStatusBarContentLight
import com.kakao.i.connect.view.transition.TranslateToMainTransitionView
import com.kakao.i.extension.invisible
import com.kakao.i.extension.visible
import com.kakao.i.util.StringUtils

import io.reactivex.BackpressureOverflowStrategy
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import kotlin.math.absoluteValue

import timber.log.Timber

class TranslateActivity : BaseActivity() {
    private lateinit var binding: ActivityTranslateBinding

    /**
     * Holds the last keyboard state seen by the global layout listener, so the app bar is
     * collapsed or expanded only when that state flips, not on every layout pass.
     */
    private var isKeyboardOpened = false
    /**
     * Shared by doFinish and onDestroy so the ResetEvent is posted at most once for this instance,
     * whichever path runs first.
     */
    private var isResetEventSent = false

    /**
     * Starts true, so finish and doFinish do nothing until the toolbar height animation in
     * setLayout reaches its end.
     */
    private var isRunningEntryAnimation = true
    /**
     * Set when doFinish starts and never cleared, so any later finish call returns at once.
     */
    private var isRunningExitAnimation = false

    /**
     * Assigned in setInitialData; any read before that throws because the property is lateinit.
     */
    lateinit var viewModel: TranslateViewModel

    override val tiaraPage = Tiara.pageOf("번역 메인", "translate_main", "translate")
    /**
     * Required extra: the !! throws on first access if the activity was started without it, so
     * callers must go through newIntent.
     */
    private val availableLanguages: ArrayList<AvailableLanguagesResult.Language> by lazy { intent.getParcelableArrayListExtra(EXTRA_AVAILABLE_LANGUAGES)!! }
    /**
     * Null when the extra is missing or is not a Pair; doFinish then takes the plain finish path
     * without the exit animation.
     */
    private val retCenterPos: Pair<Int, Int>? by lazy { intent?.getSerializableExtra(EXTRA_CENTER_POS) as? Pair<Int, Int> }

    companion object {
        const val EXTRA_INPUT_LOCALE = "EXTRA_INPUT_LOCALE"
        const val EXTRA_OUTPUT_LOCALE = "EXTRA_OUTPUT_LOCALE"
        const val EXTRA_TARGET_TEXT = "EXTRA_TARGET_TEXT"
        const val EXTRA_OPEN_TEXT = "EXTRA_OPEN_TEXT"
        const val EXTRA_OPEN_STT = "EXTRA_OPEN_STT"

        private const val EXTRA_AVAILABLE_LANGUAGES = "AVAILABLE_LANGUAGES"
        private const val EXTRA_CENTER_POS = "EXTRA_CENTER_POS"

        /**
         * The locale argument is stored as the input locale and detectedLocale as the output
         * locale. SINGLE_TOP with CLEAR_TOP reuses a running instance and clears activities above
         * it instead of stacking a second copy.
         */
        fun newIntent(
            context: Context,
            availableLanguages: ArrayList<AvailableLanguagesResult.Language>,
            centerPos: Pair<Int, Int>? = null,
            locale: String? = null,
            detectedLocale: String? = null,
            targetText: String? = null,
            openText: Boolean? = false,
            openStt: Boolean? = false
        ): Intent {
            return Intent(context, TranslateActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putParcelableArrayListExtra(EXTRA_AVAILABLE_LANGUAGES, availableLanguages)
                .putExtra(EXTRA_CENTER_POS, centerPos)
                .putExtra(EXTRA_INPUT_LOCALE, locale)
                .putExtra(EXTRA_OUTPUT_LOCALE, detectedLocale)
                .putExtra(EXTRA_TARGET_TEXT, targetText)
                .putExtra(EXTRA_OPEN_TEXT, openText)
                .putExtra(EXTRA_OPEN_STT, openStt)
        }
    }

    /**
     * EDIT hides the share buttons in fabLayout and PRESENTATION shows them, so sharing is only
     * offered while a result is being presented.
     */
    private fun changeDisplayMode(displayMode: DisplayMode) {
        when (displayMode) {
            DisplayMode.EDIT -> {
                changeToEditMode()
                binding.fabLayout.invisible()
            }
            DisplayMode.PRESENTATION -> {
                changeToPresentationMode()
                binding.fabLayout.visible()
            }
        }
    }

    /**
     * Puts new fragment instances in both containers on every call, so no fragment state carries
     * over from one mode switch to the next.
     */
    private fun changeToEditMode() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.translateInputFragmentContainer, TranslateInputFragment())
            .replace(R.id.translateOutputFragmentContainer, TranslateOutputFragment())
            .commit()
    }

    /**
     * Both containers get the same fragment class, told apart by the flag passed to newInstance:
     * true for the input container, false for the output one.
     */
    private fun changeToPresentationMode() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.translateInputFragmentContainer,
                TranslatePresentationFragment.newInstance(true)
            )
            .replace(
                R.id.translateOutputFragmentContainer,
                TranslatePresentationFragment.newInstance(false)
            )
            .commit()
    }

    /**
     * Returns at once while either animation runs, so repeated back or close presses cannot start
     * a second exit. STT is stopped and the reset event is sent before the window closes.
     */
    private fun doFinish(centerPos: Pair<Int, Int>? = null) {
        if (isRunningExitAnimation || isRunningEntryAnimation) {
            return
        }
        isRunningExitAnimation = true

        SpeechToTextRecognizer.stop()

        if (!isResetEventSent) {
            isResetEventSent = true
            com.hwangjr.rxbus.RxBus.get().post(ResetEvent.Main(ResetEvent.From.Translate))
        }

        // Only the null check on centerPos chooses the animated path; the coordinates are read
        // from retCenterPos. finish passes retCenterPos here, so the two always agree.
        if (centerPos != null) {
            val (centerX, centerY) = retCenterPos!!
            runExitTransitionAnimation(centerX, centerY) {
                // super.finish is called directly because the overridden finish would return at
                // once now that isRunningExitAnimation is true. overridePendingTransition(0, 0)
                // then drops the default window animation after the custom one.
                super.finish()
                overridePendingTransition(0, 0)
            }
        } else {
            super.finish()
        }
    }

    @SuppressLint("CheckResult")
    private fun runExitTransitionAnimation(centerX: Int, centerY: Int, callSuperFinish: () -> Unit) {
        val window = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.transparent)
        }
        window.setBackgroundDrawableResource(R.color.transparent)

        val transitionView = TranslateToMainTransitionView(this).also {
            it.layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val translateUI = FrameLayout(this).also {
            it.layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundResource(R.drawable.bg_translate_appbar)
        }

        val parent = binding.contentView.parent as ViewGroup
        // Removes every child of the content view's parent, the content view included, so only the
        // two new views stay; the one added last, transitionView, draws on top.
        parent.removeAllViews()
        parent.addView(translateUI)
        parent.addView(transitionView)

        transitionView.exitTransition(centerX, centerY, translateUI, BaseActivity.drivingMode)
            .subscribeOn(AndroidSchedulers.mainThread())
            .compose(skipBackPressDuringSingleJob())
            .subscribeBy(onError = {
                Timber.e(it)
            }, onSuccess = {
                callSuperFinish()
            })
    }

    /**
     * Both flags default to false when the extras are missing. The input locale is applied before
     * the output locale, and any target text is set after both, so the view model holds the final
     * locale pair by the time the text arrives.
     */
    private fun setInitialData() {
        val openText = intent.getBooleanExtra(EXTRA_OPEN_TEXT, false)
        val openStt = intent.getBooleanExtra(EXTRA_OPEN_STT, false)

        val translateViewModelFactory = TranslateViewModelFactory(availableLanguages, openText, openStt)
        viewModel = ViewModelProvider(this, translateViewModelFactory).get(TranslateViewModel::class.java)

        intent.getStringExtra(EXTRA_INPUT_LOCALE)?.let {
            viewModel.applyInputLocale(it)
        }
        intent.getStringExtra(EXTRA_OUTPUT_LOCALE)?.let {
            viewModel.applyOutputLocale(it)
        }
        intent.getStringExtra(EXTRA_TARGET_TEXT)?.let {
            viewModel.setInputText(it)
        }
    }

    /**
     * Fills both language buttons from the view model's managers. The swap button is drawn
     * disabled in the same case the swap click ignores: input locale "auto" with nothing detected
     * yet.
     */
    private fun setLanguageToolbar() {
        binding.btnChangeInputLang.also {
            it.text = viewModel.inputLanguageManager.displayName
            it.contentDescription = getString(
                R.string.cd_translate_input_lang,
                viewModel.inputLanguageManager.displayName
            )
        }
        binding.btnChangeOutputLang.also {
            it.text = viewModel.outputLanguageManager.displayName
            it.contentDescription = getString(
                R.string.cd_translate_output_lang,
                viewModel.outputLanguageManager.displayName
            )
        }

        binding.btnExchangeLang.also {
            val inputLocale = viewModel.inputLanguageManager.locale
            val detectedInputLocale = viewModel.inputLanguageManager.detectedLocale
            if (inputLocale == "auto" && detectedInputLocale == null) {
                it.setBackgroundResource(R.drawable.bg_translate_change_disable)
                it.setImageResource(R.drawable.ico_translate_change_disable)
            } else {
                it.setBackgroundResource(R.drawable.bg_translate_change)
                it.setImageResource(R.drawable.ico_translate_change)
            }
        }
    }

    /**
     * The app bar takes the top system inset as its top padding, while fabLayout and mainContent
     * take the bottom inset as their bottom padding. Each listener returns the insets unconsumed,
     * so the other views still receive them. doOnEnd is run once, after the toolbar animation
     * ends.
     */
    private fun setLayout(doOnEnd: () -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.appbar) { v, insets ->
            v.setPadding(
                v.paddingLeft,
                insets.systemWindowInsetTop,
                v.paddingRight,
                v.paddingBottom
            )
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.fabLayout) { v, insets ->
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                insets.systemWindowInsetBottom
            )
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainContent) { v, insets ->
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                insets.systemWindowInsetBottom
            )
            insets
        }

        // 언어 툴바 높이 애니메이션
        ValueAnimator.ofInt(200.dp2px(this), 55.dp2px(this)).apply {
            duration = 250
            // Each animation frame reassigns layoutParams to request a new layout, shrinking the
            // toolbar from 200dp to 55dp over 250 ms.
            addUpdateListener {
                binding.languageToolbar.layoutParams = binding.languageToolbar.layoutParams.apply {
                    height = it.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    // scheduleDirect posts the block to a later main-thread turn, so
                    // isRunningEntryAnimation is already false when doOnEnd runs observeData.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        // Presentation mode is chosen only when there is input text and both flags
                        // are exactly false; for example, starting with target text and openStt
                        // true keeps the default mode. observeData is not registered yet, but
                        // LiveData hands the latest mode to the observer once it is added.
                        if (viewModel.inputText.value.isNullOrEmpty().not() && viewModel.openKeyboard == false && viewModel.openStt == false) {
                            viewModel.setDisplayMode(DisplayMode.PRESENTATION)
                        }
                        doOnEnd()
                    }
                    isRunningEntryAnimation = false
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}

            })
            start()
        }

        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayout.totalScrollRange == 0 || verticalOffset == 0) {
                binding.overlayView.alpha = 0F
                return@OnOffsetChangedListener
            }
            // verticalOffset runs from 0 down to -totalScrollRange, so an offset of -150 with a
            // range of 300 gives rate -0.5 and an overlay alpha of 0.5. Full collapse gives alpha
            // 1. The early return above also avoids dividing by zero.
            val rate = verticalOffset / appBarLayout.totalScrollRange.toFloat()
            binding.overlayView.alpha = rate.absoluteValue
        })

        binding.contentView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect().also { rect -> binding.contentView.getWindowVisibleDisplayFrame(rect) }
            val screenHeight = binding.contentView.rootView.height

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            val keypadHeight = screenHeight - r.bottom

            // A gap larger than 15% of the root height counts as a keyboard. For example, with a
            // height of 2000 and a visible bottom of 1400, the gap of 600 is above 300, so the
            // keyboard counts as open. A small navigation bar gap stays under the threshold.
            if (keypadHeight > screenHeight * 0.15) {
                // keyboard is opened
                if (!isKeyboardOpened) {
                    isKeyboardOpened = true
                    setAppBarExpanded(false)
                }
            } else {
                // keyboard is closed
                if (isKeyboardOpened) {
                    isKeyboardOpened = false
                    setAppBarExpanded(true)
                }
            }
        }
    }

    /**
     * Called before super.onCreate. Bar colors are set only on Q and later, while the white window
     * background and the status bar content setting apply on every version.
     */
    private fun setSystemUI() {
        val window = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorDarkStatusBar)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        }
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        setStatusBarContentLight(true)
    }

    /**
     * Both locales of the result are required: the !! throws before any request when either is
     * missing. The translation is first saved through saveTranslate. Then, on the io scheduler,
     * the share_* values are built from the saved result's url, the remote translate config's
     * image url (empty string when absent) and the language names, and the returned intent is
     * started on the main thread.
     */
    private fun shareResultWithTalk(result: TranslateResult, shareText: String): Disposable? {
        return connectApi.saveTranslate(
            result.getInputText(),
            result.getOutputText(),
            result.locale?.inputLocale!!,
            result.locale?.outputLocale!!
        ).observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap { saveResult ->
                val inputLanguage = viewModel.inputLanguageManager.availableLanguages.firstOrNull { it.locale == result.locale?.inputLocale!! }?.displayName
                // The input language name is looked up by the result's own input locale, which may
                // be a detected one rather than "auto". The output name comes from the current
                // output manager.
                val outputLanguage = viewModel.outputLanguageManager.displayName
                val translateConfig = RemoteConfigManager.getConfig("translate") as RemoteConfigField.Translate?
                val imageUrl = translateConfig?.shareImageUrl
                wa.d_2.a(com.kakao.sdk.link.LinkClient.c).b(
                    this, 5693L, mapOf(
                        "share_title" to getString(R.string.translate_kakaolink_title, inputLanguage, outputLanguage),
                        "share_desc" to shareText,
                        "share_btn_title" to getString(R.string.translate_kakaolink_button),
                        "share_image_url" to (imageUrl ?: ""),
                        "share_murl" to (saveResult.body?.url ?: ""),
                        "share_image_width" to "800",
                        "share_image_height" to "400",
                        "ft" to "true"
                    )
                )
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.e(it, "카카오링크 보내기 실패")
            }, onSuccess = {
                Timber.d("카카오링크 보내기 성공 ${it.intent}")
                startActivity(it.intent)
                Timber.w("Warning Msg: ${it.warningMsg}")
                Timber.w("Argument Msg: ${it.argumentMsg}")
            })
    }

    /**
     * Disposing the subscriptions stops the translate stream before the exit animation, so no
     * result can arrive while the screen is closing.
     */
    override fun finish() {
        if (isRunningExitAnimation || isRunningEntryAnimation) {
            return
        }
        disposables.dispose()
        doFinish(retCenterPos)
    }

    /**
     * 4000 comes back from the input language picker and 4001 from the output picker. Both read
     * PREV_LOCALE and PREV_DETECTED_LOCALE from the result and do nothing when data or PREV_LOCALE
     * is null. super is only called for other request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val prevLocale = data?.getStringExtra("PREV_LOCALE")
        val prevDetectedLocale = data?.getStringExtra("PREV_DETECTED_LOCALE")
        when (requestCode) {
            4000 -> {
                prevLocale?.run {
                    // Acts only when input and output ended up equal. For example, with
                    // PREV_LOCALE ko_KR and both sides now en_US, the output becomes ko_KR. With
                    // "auto" and nothing detected, the output flips between en_US and ko_KR, or
                    // falls back to defaultLocale for any other language.
                    if (viewModel.inputLanguageManager.locale == viewModel.outputLanguageManager.locale) {
                        if (prevLocale == "auto") {
                            if (prevDetectedLocale == null) {
                                val outputLocale = when (viewModel.outputLanguageManager.locale) {
                                    "en_US" -> "ko_KR"
                                    "ko_KR" -> "en_US"
                                    else -> viewModel.outputLanguageManager.defaultLocale
                                }
                                viewModel.applyOutputLocale(outputLocale)
                            } else {
                                viewModel.applyOutputLocale(prevDetectedLocale)
                            }
                        } else {
                            viewModel.applyOutputLocale(prevLocale)
                        }
                    }
                }
            }
            4001 -> {
                prevLocale?.run {
                    // After an output pick, the input goes back to PREV_LOCALE when the output
                    // equals either the chosen input or the detected input locale; otherwise the
                    // method returns with no change.
                    if (viewModel.inputLanguageManager.locale == viewModel.outputLanguageManager.locale ||
                        viewModel.inputLanguageManager.detectedLocale == viewModel.outputLanguageManager.locale
                    ) {
                        viewModel.applyInputLocale(prevLocale)
                    } else {
                        return
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Presentation goes back to an empty edit screen with the keyboard requested. Edit with text
     * drops focus and returns to presentation. Only edit with empty text falls through to the
     * default back handling, which ends in finish.
     */
    override fun onBackPressed() {
        when {
            viewModel.displayMode.value == DisplayMode.PRESENTATION -> {
                // 프레젠테이션 모드에서는 입력모드로 전환
                viewModel.setOpenKeyboard(true)
                viewModel.setInputText("")
                viewModel.setOutputResult(TranslateResult())
                viewModel.setDisplayMode(DisplayMode.EDIT)
            }
            viewModel.displayMode.value == DisplayMode.EDIT && viewModel.inputText.value.isNullOrEmpty().not() -> {
                // 입력모드에서 텍스트가 있으면 텍스트 입력에서 빠져나오고 프레젠테이션 모드로 전환
                findViewById<EditText>(R.id.etInputText)?.clearFocus()
                viewModel.setDisplayMode(DisplayMode.PRESENTATION)
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * setSystemUI and setContentView run before super.onCreate. setInitialData has to come before
     * setLanguageToolbar and setLayout, since both read viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // system ui
        setSystemUI()

        binding = ActivityTranslateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        setInitialData()
        setLanguageToolbar()

        setLayout {
            observeData()
        }

        // close button
        binding.btnCloseTranslate.setOnClickListener {
            trackClick {
                action.name = "닫기"
                click.copy = "닫기"
                click.layer("close")
            }
            // With the display mode observer removed, no fragment swap can start while the exit
            // runs.
            viewModel.displayMode.removeObservers(this)
            finish()
        }

        // exchange language
        binding.btnExchangeLang.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation())
            .subscribe {
                // Clicks within 500 ms of an accepted click are dropped. The swap is also refused
                // while STT is listening or the app client is not idle.
                if (viewModel.listeningState.value == true) {
                    return@subscribe // Stt Listening 중 언어 변경 금지
                }

                if (KakaoI.getSuite().appClient.isIdle().not()) {
                    return@subscribe
                }

                val inputLanguage = viewModel.inputLanguageManager.locale
                val detectedInputLanguage = viewModel.inputLanguageManager.detectedLocale
                val outputLanguage = viewModel.outputLanguageManager.locale

                if (inputLanguage == "auto" && detectedInputLanguage == null) {
                    return@subscribe // Auto -> xx 상태가 아닌경우 언어 변경 금지
                }
                trackClick {
                    action.name = "언어 스위치"
                    click.copy = "언어 스위치"
                    click.layer("lang_switch")
                }

                // Swaps sides, turning a detected source into a fixed one: "auto" with ja_JP
                // detected and output en_US becomes en_US to ja_JP. The early return above keeps
                // detectedInputLanguage non-null whenever the input is "auto".
                viewModel.applyInputLocale(outputLanguage)
                viewModel.applyOutputLocale(
                    if (inputLanguage == "auto") detectedInputLanguage!! else inputLanguage
                )

                // 현재 Output 결과가 있으면 그것을 새로운 input으로
                viewModel.outputResult.value?.run {
                    // The old output text becomes the new input. In EDIT it is written into the
                    // visible EditText; in other modes it is set on the view model directly.
                    this.getOutputText()?.also {
                        if (viewModel.displayMode.value == DisplayMode.EDIT) {
                            findViewById<EditText>(R.id.etInputText)?.setText(it)
                        } else {
                            viewModel.setInputText(it)
                        }
                    }
                }
            }.addTo(disposables)
        // select input language
        binding.btnChangeInputLang.setOnClickListener {
            // Language pickers do not open while STT is listening.
            if (viewModel.listeningState.value == true) {
                return@setOnClickListener
            }

            trackClick {
                action.name = "입력 언어 선택"
                click.copy = "입력 언어 선택"
                click.layer("lang_from")
            }

            val intent = TranslateLanguageActivity.newIntent(
                this@TranslateActivity,
                SelectMode.INPUT,
                availableLanguages
            )
            // Request code 4000 is matched by onActivityResult to reconcile the output locale.
            startActivityForResult(intent, 4000)
        }

        // select output language
        binding.btnChangeOutputLang.setOnClickListener {
            if (viewModel.listeningState.value == true) {
                return@setOnClickListener
            }

            trackClick {
                action.name = "번역 언어 선택"
                click.copy = "번역 언어 선택"
                click.layer("lang_to")
            }

            val intent = TranslateLanguageActivity.newIntent(
                this@TranslateActivity,
                SelectMode.OUTPUT,
                availableLanguages
            )
            // Request code 4001 is matched by onActivityResult to reconcile the input locale.
            startActivityForResult(intent, 4001)
        }

        // Fab Share
        binding.fabShare.setOnClickListener {
            // Does nothing without a result. The translation is saved first, and only when the
            // save succeeds is a system chooser opened with input and output joined by a blank
            // line and abbreviated to 1000 characters. A failed save is shown through showError.
            viewModel.outputResult.value?.run {
                if (this.hasResult()) {
                    trackClick {
                        action.name = "OS 공유"
                        click.copy = "OS 공유"
                        click.layer("osshare")
                    }
                    connectApi.saveTranslate(
                        getInputText(),
                        getOutputText(),
                        locale?.inputLocale!!,
                        locale?.outputLocale!!
                    ).observeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .subscribeBy(onError = {
                            showError(it)
                        }, onSuccess = {
                            val shareText = StringUtils.abbreviate(
                                this.getInputText() + "\n\n" + this.getOutputText(),
                                1000
                            )
                            startActivity(Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(Intent.EXTRA_TEXT, shareText)
                                type = "text/plain"
                            }.let { sendIntent ->
                                Intent.createChooser(sendIntent, null)
                            })
                        }).addTo(disposables)
                }
            }
        }
        // Fab Share with Talk
        binding.fabShareTalk.setOnClickListener {
            // When this check returns false, a store page from CommonUtils.getMarketIntent is
            // opened and the share stops there.
            if (com.kakao.sdk.user.UserApiClient.d.a().d(this).not()) {
                startActivity(CommonUtils.getMarketIntent(this, "com.kakao.talk"))
                return@setOnClickListener
            }
            viewModel.outputResult.value?.run {
                if (this.hasResult()) {
                    trackClick {
                        action.name = "톡으로 공유"
                        click.copy = "톡으로 공유"
                        click.layer("talkshare")
                    }
                    // Text is cut to 200 characters before shareResultWithTalk, which also
                    // requires both result locales.
                    val shareText = this.getInputText() + "\n\n" + this.getOutputText()
                    // FullStr(번역 input + output) 이 200자 넘을시 앞에 200자만 노출
                    val abbreviatedShareText = StringUtils.abbreviate(shareText, 200)

                    shareResultWithTalk(this, abbreviatedShareText ?: "")
                        ?.addTo(disposables)
                }
            }
        }
        // observe input/output text
        val inputObservable = viewModel.inputText.toObservable(this)
            .sample(Observable.interval(1000L, TimeUnit.MILLISECONDS))
            .distinctUntilChanged()
        // A locale change waits 500 ms of quiet, then resends the current input text, so the same
        // text is translated again for the new language pair. Typed text is sampled once per
        // second, and distinctUntilChanged drops unchanged samples from that branch only.
        val localeChangeObservable = viewModel.localeChangedEvent.toObservable(this)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .map { viewModel.inputText.value ?: "" }

        // At most two pending texts are buffered and the oldest is dropped on overflow.
        // concatMapSingle runs one request at a time, in order, and reads the locales when each
        // request is built. Blank text yields an empty TranslateResult with no request, which
        // clears the output.
        Observable.merge(inputObservable, localeChangeObservable)
            .toFlowable(BackpressureStrategy.MISSING)
            // 백프레셔 전략은 최대한 버퍼에 넣되(BUFFER) 넘치는 부분은 버린다(DROP_OLDEST)
            .onBackpressureBuffer(2, {}, BackpressureOverflowStrategy.DROP_OLDEST)
            .observeOn(io.reactivex.schedulers.Schedulers.io(), false, 2)
            .concatMapSingle({ text ->
                (if (text.isNotBlank())
                    connectApi.translate(
                        text,
                        viewModel.inputLanguageManager.locale,
                        viewModel.outputLanguageManager.locale
                    )
                else
                    Single.just(TranslateResult()))
                    .onErrorResumeNext { throwable ->
                        when {
                            // A 422 error swaps the output between ko_KR and en_US, or sets ko_KR
                            // for any other locale, and emits an empty result so the stream keeps
                            // running.
                            throwable is ApiException && throwable.code == 422 -> {
                                val outputLocale = when (viewModel.outputLanguageManager.locale) {
                                    "ko_KR" -> "en_US"
                                    "en_US" -> "ko_KR"
                                    else -> "ko_KR"
                                }
                                viewModel.applyOutputLocale(outputLocale)
                                Single.just(TranslateResult())
                            }
                            // A 413 error trims the stored input with coerceToDesiredMaxLength,
                            // which may call onTextLimitExceeded, and emits an empty result. Any
                            // other error is rethrown into onError.
                            throwable is ApiException && throwable.code == 413 -> {
                                // 입력 텍스트를 최대 길이에 맞춰 자른다
                                val originalInputText = viewModel.inputText.value ?: ""
                                viewModel.setInputText(
                                    TranslateEditText.coerceToDesiredMaxLength(originalInputText) {
                                        viewModel.onTextLimitExceeded()
                                    }.toString()
                                )
                                Single.just(TranslateResult())
                            }
                            else -> throw throwable
                        }
                    }
            }, 2)
            .observeOn(AndroidSchedulers.mainThread(), false, 2)
            .subscribeWith(object : io.reactivex.subscribers.DisposableSubscriber<TranslateResult>() {
                // An error ends the stream for good, so the error is shown and the screen is
                // closed instead of staying without translation.
                override fun onError(e: Throwable) {
                    showError(e)
                    finish()
                }

                // Each result goes into the view model, where the outputResult observer in
                // observeData picks up the detected locale.
                override fun onNext(result: TranslateResult) {
                    viewModel.setOutputResult(result)
                }

                override fun onComplete() {
                }

            }).addTo(disposables)
    }

    /**
     * Called by the keyboard listener in setLayout; animate defaults to true.
     */
    fun setAppBarExpanded(expanded: Boolean, animate: Boolean = true) {
        binding.appbar.setExpanded(expanded, animate)
    }

    /**
     * Registered only after the entry animation, so the presentation mode chosen in setLayout
     * reaches the fragments here. The !! throws if displayMode ever holds null.
     */
    private fun observeData() {
        // 화면 표시 모드에 따라
        viewModel.displayMode.observe(this) {
            changeDisplayMode(it!!)
        }

        // Refreshes the button labels and the swap icon 250 ms after locale events stop arriving.
        viewModel.localeChangedEvent.toObservable(this)
            .debounce(250, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = {
                setLanguageToolbar()
            }).addTo(disposables)

        // 결과가 돌아왔을때 감지된 입력 언어 반영
        viewModel.outputResult.observe(this) { result ->
            if (viewModel.inputLanguageManager.detectedLocale != result.locale?.inputLocale) {
                // A new detected input locale is applied only when it differs from the current
                // one, which keeps it in step with the latest result.
                viewModel.applyDetectedInputLocale(result.locale?.inputLocale)
            }
        }
        // 입력 텍스트를 꽉 채웠을 때의 처리
        viewModel.textLimitExceeded.toObservable(this)
            .throttleFirst(2L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Limit events are throttled to one per 2 seconds, so a burst of overflows shows a
                // single toast. Listening stops, which keeps STT from adding more text.
                Toast.makeText(this, R.string.translate_msg_exceed_input, Toast.LENGTH_SHORT).show()

                // STT 중단
                if (viewModel.listeningState.value == true) {
                    SpeechToTextRecognizer.stop()
                }
            }.addTo(disposables)
    }

    /**
     * Also covers destruction without the doFinish path: STT is stopped and the reset event is
     * posted unless doFinish already sent it.
     */
    override fun onDestroy() {
        super.onDestroy()

        SpeechToTextRecognizer.stop()

        if (!isResetEventSent) {
            isResetEventSent = true
            com.hwangjr.rxbus.RxBus.get().post(ResetEvent.Main(ResetEvent.From.Translate))
        }
    }
}
