/*
 * Lets the user rename a device and returns the chosen name to the caller as an activity result.
 * The companion factories pack the current name, a maximum length of 15, title, hint, recommended
 * names and the device id into intent extras, and onCreate reads them back. A TextWatcher
 * validates each edit and enables the confirm button. onConfirm sends the trimmed name to the app
 * server and calls finishWithResult once the update succeeds. The shared state is the device id
 * and the name that was passed in: onCreate sets both, and later checks and the result fallback
 * read them.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.request.DeviceProfileBody
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.UpdatedDevice
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityEditNameDeviceBinding
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.kakao.i.util.StringUtils
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale
import java.util.regex.Pattern

class DeviceNameEditActivity : BaseActivity() {

    companion object {
        private const val EXTRA_REGISTER_NAME = "EXTRA_REGISTER_NAME"

        private const val EXTRA_NAVIGATION_VISIBILITY = "extra.navigation.visibility"
        private const val EXTRA_MAX_LENGTH = "extra.max.length"
        private const val EXTRA_ALLOW_LAST_NAME = "extra.allow.last.name"
        private const val EXTRA_RECOMMENDED_NAMES = "extra.recommended.names"

        /**
         * Leaves allowLastName false, so confirm stays disabled until the text differs from the
         * current name.
         */
        fun newIntent(context: Context, device: Device): Intent {
            return newIntentForDeviceName(context, device.deviceProfile.name).putExtra("AIID", device.idString)
        }

        /**
         * Used during registration: hides the navigation button, accepts the unchanged name, and
         * marks the register flow so tiaraPage reports the "connect" section.
         */
        fun newIntentForRegister(context: Context, device: Device): Intent {
            return newIntentForDeviceName(context, device.deviceProfile.name)
                .putExtra(EXTRA_NAVIGATION_VISIBILITY, false)
                .putExtra(EXTRA_ALLOW_LAST_NAME, true)
                .putExtra("AIID", device.idString)
                .putExtra(EXTRA_REGISTER_NAME, true)
        }

        @Suppress("SameParameterValue")
        private fun newIntentForDeviceName(context: Context, name: String?): Intent {
            // Both factories pass a maximum length of 15, which matches the upper bound in
            // MINI_NAME_PATTERN.
            val recommendedNames = context.resources.getStringArray(R.array.recommended_device_names)

            return Intent(context, DeviceNameEditActivity::class.java)
                .putExtra("NAME", name)
                .putExtra("TITLE", context.getString(R.string.input_device_name))
                .putExtra(EXTRA_MAX_LENGTH, 15)
                .putExtra("HINT", context.getString(R.string.enter_device_name))
                .putExtra(EXTRA_RECOMMENDED_NAMES, recommendedNames)
        }

        /**
         * The lookahead limits the whole string to 2–15 characters, and the body needs two or more
         * Hangul syllables, each optionally preceded by spaces. Because matches() tests the whole
         * input, "거실 스피커" (6 characters) passes, while "TV" or any name with digits fails.
         */
        private val MINI_NAME_PATTERN: Pattern =
            Pattern.compile("(?=.{2,15}$)( *[가-힣]){2,}")
    }

    private lateinit var binding: ActivityEditNameDeviceBinding

    /**
     * Assigned only after the AIID extra is found, so nothing may read it if onCreate finished
     * early.
     */
    private lateinit var aiid: String
    private var allowLastName: Boolean = false
    /**
     * The name the activity opened with; it drives the unchanged-name checks and is the fallback
     * result.
     */
    private lateinit var lastName: String

    /**
     * Lazy, so the section is chosen from the intent on first access: "connect" for registration,
     * otherwise "devicesetting".
     */
    override val tiaraPage: Tiara.Event by lazy {
        Tiara.pageOf("기기 이름 입력", "devicename") {
            if (intent?.getBooleanExtra(EXTRA_REGISTER_NAME, false) == true) {
                common.section = "connect"
            } else {
                common.section = "devicesetting"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditNameDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        (binding.commonAppbar.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // Reuses the existing behavior when there is one. The drag callback stops the app bar
            // from being dragged by touch.
            val appFleXBarLayoutBehavior = behavior as? AppBarLayout.Behavior ?: AppBarLayout.Behavior()
            appFleXBarLayoutBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
            })

            behavior = appFleXBarLayoutBehavior
        }

        val navigationVisible = intent.getBooleanExtra(EXTRA_NAVIGATION_VISIBILITY, true)
        // Falls back to 20 only when the extra is absent; both factories always send 15.
        val maxLength = intent.getIntExtra(EXTRA_MAX_LENGTH, 20)
        val title = intent.getStringExtra("TITLE")
        val hint = intent.getStringExtra("HINT")
        allowLastName = intent.getBooleanExtra(EXTRA_ALLOW_LAST_NAME, false)
        lastName = intent.getStringExtra("NAME") ?: ""

        val intentAiid = intent?.getStringExtra("AIID")
        // lastName is already set here, so an intent without AIID finishes at once with RESULT_OK
        // and the original name, before any views are wired.
        if (intentAiid == null) {
            finishWithResult()
            return
        }
        aiid = intentAiid

        updatePage(false) {
            common.name = "기기 이름 입력"
            common.page = "devicename"
        }

        if (navigationVisible) {
            showNavigationButton(null)
        }
        showConfirmButton()

        binding.clear.setOnClickListener { binding.nameInput.setText("") }

        inflateRecommendChipsIfNeeded()

        if (StringUtils.isNotBlank(title)) {
            setTitle(title)
        }

        val editText = binding.nameInput
        editText.setPrivateImeOptions("defaultInputmode=korean;")
        // Trailing spaces count toward the counter ("3/15") but not toward validation. The name is
        // compared with lastName untrimmed, so adding a space to an otherwise valid unchanged name
        // enables confirm.
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = s.toString()
                val textCount = name.length
                binding.textCount.text = String.format(Locale.getDefault(), "%d/%d", textCount, maxLength)
                binding.textCount.contentDescription = getString(R.string.cd_text_count_limit, textCount, maxLength)

                val valid = checkValidation(name.trim())
                val enabled = if (valid) {
                    if (allowLastName) true else name != lastName
                } else {
                    false
                }
                setConfirmButtonEnabled(enabled)

                val clear = binding.clear
                clear.visibility = if (textCount == 0) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) = Unit
        })
        // Done submits only when isDirty holds; otherwise returning false lets the IME run its
        // default action. onConfirm still checks the pattern before calling the server.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isDirty(editText.text)) {
                    onConfirm()
                    return@setOnEditorActionListener true
                }
            }

            return@setOnEditorActionListener false
        }
        // Installed before setText below, so the initial text is capped too.
        editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxLength)
        )
        if (!hint.isNullOrBlank()) {
            editText.setHint(hint)
        } else if (!title.isNullOrBlank()) {
            editText.setHint(title)
        }
        // The watcher is already attached, so this setText also sets up the counter, warning,
        // clear button and confirm state for the starting name.
        val text = if (lastName.length > maxLength) {
            lastName.substring(0, maxLength)
        } else lastName
        editText.setText(text)
        editText.setSelection(editText.text.length)
        editText.requestFocus()
        setRequestPermissionOnResume(false)
    }

    /**
     * An invalid name makes no request; checkValidation only updates the warning text. Success
     * finishes with the trimmed name. An ApiException with a display message is shown in a dialog,
     * and other errors go to showError.
     */
    override fun onConfirm() {
        val name: String = binding.nameInput.text.toString().trim()
        trackClick {
            click.copy = "확인"
            click.layer("confirm")
        }
        val deviceProfileBody = DeviceProfileBody()
        deviceProfileBody.setName(name)
        if (checkValidation(name)) {
            // The subscription is tied to DESTROY and also added to disposables, so leaving the
            // screen drops the pending result.
            api.updateDeviceProfile("AIID $aiid", deviceProfileBody)
                .compose(bindUntilEvent<UpdatedDevice>(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeBy(
                    { throwable ->
                        if (throwable is ApiException && !throwable.displayMessage.isNullOrBlank()) {
                            AlertDialog.Builder(this@DeviceNameEditActivity)
                                .setTitle(R.string.device_name_edit_failed_title)
                                .setMessage(throwable.displayMessage)
                                .setPositiveButton(R.string.confirm, null)
                                .show()
                        } else {
                            showError(throwable)
                        }
                    },
                    { finishWithResult(name) }
                )
                .addTo(disposables)
        }
    }

    /**
     * Unlike the watcher, this does not check the pattern, only that the text differs from
     * lastName and is not blank.
     */
    private fun isDirty(editable: Editable) =
        !StringUtils.equals(editable, lastName) && StringUtils.isNotBlank(editable)

    /**
     * Has a side effect: it sets or clears the warning text on every call. Example: "가" hits the
     * length branch, "가나" clears the warning and returns true, and "ab" gets the generic warning.
     */
    private fun checkValidation(name: CharSequence): Boolean {
        return when {
            name.length < 2 -> {
                binding.textWarning.text = getString(R.string.warning_length_edit_name)
                false
            }
            MINI_NAME_PATTERN.matcher(name).matches() -> {
                binding.textWarning.text = null
                true
            }
            else -> {
                binding.textWarning.text = getString(R.string.warning_edit_name)
                false
            }
        }
    }

    private fun finishWithResult(name: String? = null) {
        // With no name (the early exit in onCreate), the caller receives the name it passed in.
        setResult(Activity.RESULT_OK, Intent().putExtra("NAME", name ?: lastName))
        finish()
    }

    private fun inflateRecommendChipsIfNeeded() {
        // Cleared first so that calling this again does not duplicate chips.
        binding.recommendationChipGroup.removeAllViews()

        // A missing or empty array turns the whole chain into null, so the elvis branch hides the
        // section. forEach returns Unit, which is non-null, so the also block runs whenever chips
        // were added.
        intent.getStringArrayExtra(EXTRA_RECOMMENDED_NAMES)?.takeIf { it.isNotEmpty() }
            ?.map { name ->
                LayoutInflater.from(this)
                    .inflate(R.layout.chip_recommend_name, binding.recommendationChipGroup, false).apply {
                        (this as? TextView)?.apply {
                            text = name
                            contentDescription = context.getString(R.string.cd_button, name)
                        }
                        setOnClickListener { onRecommendChipSelected(name) }
                    }
            }
            ?.forEach(binding.recommendationChipGroup::addView)
            ?.also {
                // Before API 28, a header suffix is appended to the spoken description; from P
                // onward the title text alone is used.
                binding.recommendationTitle.contentDescription =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        binding.recommendationTitle.text
                    } else {
                        "${binding.recommendationTitle.text} ${binding.recommendationTitle.context.getString(R.string.description_suffix_header)}"
                    }
                binding.recommendationTitle.visible()
                binding.recommendationChipGroup.visible()
            }
        ?: let {
            binding.recommendationTitle.gone()
            binding.recommendationChipGroup.gone()
        }
    }

    /**
     * setText runs the TextWatcher, so a chosen suggestion is validated and updates the confirm
     * button like typed input; the cursor is then moved to the end.
     */
    private fun onRecommendChipSelected(name: String) {
        trackClick {
            click.copy = "이름추천"
            click.layer("recommend")
        }
        binding.nameInput.setText(name)
        binding.nameInput.setSelection(binding.nameInput.text?.length ?: 0)
    }
}
