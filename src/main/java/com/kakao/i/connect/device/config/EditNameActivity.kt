/*
 * Lets the user type a name, starting from the NAME extra, and returns the trimmed result as the
 * NAME extra with RESULT_OK. A text watcher keeps the character counter, the clear button and the
 * confirm button in step with the input. The confirm button, the keyboard's done action and
 * onConfirm all gate on isDirty. Leaving without a dirty confirm sets no result.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityEditNameBinding
import com.kakao.i.extension.gone
import com.kakao.i.util.StringUtils
import java.util.Locale

/**
 * Edits the user's name (the name step of sign-up and the profile screen) and returns it as the
 * "NAME" extra with RESULT_OK; the caller stores it.
 */
class EditNameActivity : BaseActivity() {

    companion object {
        private const val EXTRA_NAVIGATION_VISIBILITY = "extra.navigation.visibility"
        private const val EXTRA_MAX_LENGTH = "extra.max.length"

        /**
         * navigationVisible is false in sign-up, where the name cannot be skipped.
         */
        fun newIntentForUserName(context: Context, name: String?, navigationVisible: Boolean): Intent {
            // Title and hint both use the nickname string, and the limit is 20 characters.
            return Intent(context, EditNameActivity::class.java)
                .putExtra("NAME", name)
                .putExtra("TITLE", context.getString(R.string.nickname))
                .putExtra("HINT", context.getString(R.string.nickname))
                .putExtra(EXTRA_MAX_LENGTH, 20)
                .putExtra(EXTRA_NAVIGATION_VISIBILITY, navigationVisible)
        }
    }

    private lateinit var binding: ActivityEditNameBinding

    /**
     * The starting name, empty when the NAME extra is absent; isDirty compares the input against
     * it.
     */
    private lateinit var lastName: String

    override val tiaraPage: Tiara.Event = Tiara.pageOf("이름 입력", "username")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditNameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Defaults match newIntentForUserName: navigation is shown and a 20-character limit
        // applies when the extras are missing.
        val navigationVisible = intent.getBooleanExtra(EXTRA_NAVIGATION_VISIBILITY, true)
        val maxLength = intent.getIntExtra(EXTRA_MAX_LENGTH, 20)
        val title = intent.getStringExtra("TITLE")
        val hint = intent.getStringExtra("HINT")
        lastName = intent.getStringExtra("NAME") ?: ""

        if (navigationVisible) {
            showNavigationButton(null)
        }
        showConfirmButton()
        if (StringUtils.isNotBlank(title)) {
            setTitle(title)
        }

        binding.recommendationTitle.gone()
        binding.recommendationChipGroup.gone()
        binding.clear.setOnClickListener { binding.nameInput.setText("") }

        val editText = binding.nameInput
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = s.toString()
                val textCount = name.length
                // For example, five characters with a limit of 20 show 5/20; the content
                // description carries the same two numbers.
                binding.textCount.text = String.format(Locale.getDefault(), "%d/%d", textCount, maxLength)
                binding.textCount.contentDescription = getString(R.string.cd_text_count_limit, textCount, maxLength)
                // A blank name or the unchanged one cannot be confirmed.
                setConfirmButtonEnabled(isDirty(name))
                // The clear button shows only while there is text.
                binding.clear.visibility = if (textCount == 0) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) = Unit
        })
        // Done submits only when the input is dirty; otherwise returning false leaves the key to
        // the default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && isDirty(editText.text)) {
                onConfirm()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        if (!hint.isNullOrBlank()) {
            editText.hint = hint
        }
        // The initial name is cut to the limit: a 25-character lastName becomes its first 20
        // characters. That text differs from lastName, so the watcher fired by setText enables
        // confirm at once.
        val text = if (lastName.length > maxLength) lastName.substring(0, maxLength) else lastName
        editText.setText(text)
        editText.setSelection(editText.text.length)
        editText.requestFocus()
        setRequestPermissionOnResume(false)
    }

    override fun onConfirm() {
        val name = binding.nameInput.text.toString().trim()
        trackClick {
            click.copy = "확인"
            click.layer("confirm")
        }
        // The click is tracked even when nothing changed; only a dirty name is returned and closes
        // the screen.
        if (isDirty(name)) {
            setResult(Activity.RESULT_OK, Intent().putExtra("NAME", name))
            finish()
        }
    }

    /**
     * Only the input is trimmed before the comparison; lastName is compared as stored.
     */
    private fun isDirty(name: CharSequence) =
        !StringUtils.equals(name.trim(), lastName) && StringUtils.isNotBlank(name)
}
