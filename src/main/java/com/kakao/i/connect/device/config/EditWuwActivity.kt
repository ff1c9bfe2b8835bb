/*
 * Lets the user type a wake word, checks it locally and then with the server, and returns it to
 * the caller in the "wuw" extra. Each text change is pushed into wordSubject, which resets the
 * confirm state at once. After 300 ms of quiet the subject runs validate and, if that passes, the
 * server check. A result is applied only if it still matches the input. A confirm made before a
 * result arrives is held in confirmOnValid and replayed when a matching result lands.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.Single

import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.CheckWakeWord
import com.kakao.i.connect.api.appserver.response.CheckWakeWordResult
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.showAllowingStateLoss
import com.kakao.i.connect.databinding.ActivityEditWuwBinding
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible

import java.util.Locale
import java.util.concurrent.TimeUnit

class EditWuwActivity : BaseActivity() {
    companion object {
        /**
         * wuw may be null; initialValue then falls back to an empty string.
         */
        fun newIntent(context: Context, wuw: String?): Intent {
            return Intent(context, EditWuwActivity::class.java)
                .putExtra("wuw", wuw)
        }
    }

    private lateinit var binding: ActivityEditWuwBinding

    private val wordSubject = PublishSubject.create<String>()

    /**
     * True only while the latest result that matched the current input was marked useable; it
     * gates onConfirm.
     */
    private var validated = false
    /**
     * Set when the user confirms before validation finishes, so the next matching result finishes
     * the screen on its own.
     */
    private var confirmOnValid = false
    private var checkResult: CheckWakeWordResult? = null

    /**
     * validate uses matches, which needs the whole text to fit, so this flags text only when every
     * character lies outside 가-힣.
     */
    private val regexNotKorean = Regex("[^가-힣]+")

    private val initialValue: String by lazy {
        intent.getStringExtra("wuw") ?: ""
    }

    private val suggestions = arrayOf(
        "철수야", "영실아", "헤이라이언", "헤이어피치", "헤이죠르디"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditWuwBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRequestPermissionOnResume(false)
        setTitle(R.string.input_wake_word)
        setSubtitle(getString(R.string.subtitle_input_wake_word))
        findViewById<ViewGroup>(R.id.titleContainer)?.apply {
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
        }
        bindUi()

        // PublishSubject does not replay, and bindUi's setText(initialValue) fires before this
        // subscription exists. So the confirm button stays disabled from here until the text
        // changes.
        invalidate()
        // doOnNext runs on every keystroke before debounce, so a pending confirm or old result is
        // dropped as soon as the text changes.
        wordSubject
            .doOnNext { invalidate(it) }
            .debounce(300L, TimeUnit.MILLISECONDS)
            .map { validate(it) }
            .flatMapSingle {
                // The server is asked only when the local check found no error
                if (it.second.isNullOrEmpty()) {
                    // A failed request becomes a non-useable result with no message, so the stream
                    // keeps running.
                    connectApi.checkWakeUpWord(CheckWakeWord(it.first))
                        .onErrorReturn { _ -> CheckWakeWordResult(false, it.first, null) }
                } else {
                    Single.just(CheckWakeWordResult(false, it.first, it.second))
                }
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    validated = false
                    setConfirmButtonEnabled(validated)
                },
                onNext = {
                    if (it.wakeUpWord == binding.nameInput.text.toString()) {
                        checkResult = it
                        validated = it.useable
                        setConfirmButtonEnabled(validated)
                        with(binding.tvError) {
                            text = checkResult?.message ?: ""
                            visible(!validated)
                        }
                        if (confirmOnValid) {
                            onConfirm()
                        }
                    }
                }
            )
            .addTo(disposables)
    }

    private fun bindUi() {
        with(binding) {
            tvWuwGuide.onClick { showGuideDialog() }
            btnClear.onClick { clearCustomWuw() }
            clearInput.onClick { nameInput.setText("").also { nameInput.showKeyboard() } }
            // The clear button is shown only when a wake word was passed in to remove.
            if (initialValue.isEmpty()) {
                btnClear.gone()
            }
            showNavigationButton(null)
            showConfirmButton()
            inflateSuggestChips()
            nameInput.run {
                // Filters run in order, so spaces are stripped before the length limit. Pasting
                // "헤이 라이언" gives "헤이라이언", which is 5 characters.
                filters = arrayOf(object : InputFilter {
                    override fun filter(
                        source: CharSequence?,
                        start: Int,
                        end: Int,
                        dest: Spanned?,
                        dstart: Int,
                        dend: Int
                    ): CharSequence? {
                        // 공백 제거
                        return if (source?.contains(' ') == true) {
                            // Returning null keeps the typed text unchanged.
                            source.toString().replace(" ", "")
                        } else {
                            null
                        }
                    }
                }, InputFilter.LengthFilter(7))
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val length = s?.length ?: 0
                        // Shows the count against 6, for example "3/6".
                        textCount.text = String.format(Locale.getDefault(), "%d/%d", length, 6)
                        textCount.contentDescription = getString(R.string.cd_text_count_limit, length, 6)
                        clearInput.visibility = if (length == 0) View.GONE else View.VISIBLE
                        // Feeds the validation pipeline set up in onCreate.
                        s?.let { wordSubject.onNext(it.toString()) }
                    }
                })
                imeOptions = EditorInfo.IME_ACTION_DONE
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Shares the path with the toolbar confirm menu item.
                        onConfirm()
                        return@setOnEditorActionListener true
                    } else {
                        return@setOnEditorActionListener false
                    }
                }
                hint = getString(R.string.input_hint_wake_word)
                setText(initialValue)
            }
        }
    }


    private fun clearCustomWuw() {
        AlertDialog.Builder(this)
            .setMessage(R.string.custom_wuw_clear_desc)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.action_delete) { _, _ ->
                setResult(Activity.RESULT_OK, Intent().putExtra("wuw", ""))
                finish()
            }
            .setCancelable(true)
            .create()
            .show()
    }

    /**
     * A useable result that still carries a non-empty message needs a second confirmation in the
     * warning dialog. A useable result with no message finishes right away.
     */
    override fun onConfirm() {
        if (validated) {
            checkResult?.message?.takeIf { it.isNotEmpty() }
                ?.also { showWarningDialog(it) } ?: finishWithResult()
        } else {
            // Not validated yet, so the confirm is deferred until the next result that matches the
            // input.
            confirmOnValid = true
        }
    }

    private fun finishWithResult() {
        // RESULT_OK is set only for a new word. Confirming "철수야" when it was also the initial
        // value finishes without setting a result.
        checkResult?.wakeUpWord?.takeIf { it.isNotEmpty() && it != initialValue }
            ?.also { setResult(Activity.RESULT_OK, Intent().putExtra("wuw", it)) }
        finish()
    }

    private fun View.hideKeyboard() {
        // getSystemService resolves to the activity, since View has no such method.
        clearFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun inflateSuggestChips() {
        with(binding) {
            // Clears old chips so calling this again does not duplicate them.
            suggestChipGroup.removeAllViews()
            suggestions.forEach { recommended ->
                LayoutInflater.from(this@EditWuwActivity)
                    .inflate(R.layout.chip_recommend_name, suggestChipGroup, false)
                    .apply {
                        (this as? TextView)?.apply {
                            text = recommended
                            contentDescription = context.getString(R.string.cd_button, recommended)
                        }
                        // Setting the text goes through the TextWatcher, so a chip is validated
                        // like typed input.
                        setOnClickListener { onClickSuggestChip(recommended) }
                    }
                    .also {
                        suggestChipGroup.addView(it)
                    }
            }
            suggestChipGroup.visible()
        }
    }

    /**
     * The argument is ignored; every call resets the same state and disables confirm.
     */
    fun invalidate(value: String = "") {
        checkResult = null
        validated = false
        confirmOnValid = false
        setConfirmButtonEnabled(false)
    }

    private fun onClickSuggestChip(name: String) {
        binding.nameInput.setText(name)
        binding.nameInput.hideKeyboard()
    }

    private fun showGuideDialog() {
        CustomWuwGuideDialog().showAllowingStateLoss(this, "customWuwGuide")
    }

    private fun View.showKeyboard() {
        // The keyboard is always requested for nameInput, whatever view receives the call.
        requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(binding.nameInput, 0)
    }

    private fun showWarningDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.custom_wuw_warning_title)
            .setMessage(message)
            .setCancelable(false)
            .setNeutralButton(R.string.reset_input) { _, _ -> }
            .setPositiveButton(R.string.confirm) { _, _ -> finishWithResult() }
            .create()
            .show()
    }

    /**
     * Returns the text paired with an error message, or with null when it passes. "철수" (length 2)
     * gets the common error, and "철수야" gets null.
     */
    fun validate(text: String): Pair<String, String?> {
        val invalidChars = regexNotKorean.matches(text)
        return text to if (text.length !in 3..6 || invalidChars) {
            getString(R.string.custom_wuw_error_common)
        } else {
            null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar confirm item takes the same path as the keyboard's done action.
        return if (item.itemId == R.id.menu_confirm) {
            onConfirm()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
