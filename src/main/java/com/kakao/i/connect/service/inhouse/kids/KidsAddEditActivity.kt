/*
 * Shows a form for adding a new child profile or editing an existing one: name, birthday, gender,
 * preferred character, praise stamp and representative flag. onCreate inflates the binding and
 * hides the screen. doAfterCheckingPermissions checks the "kids" terms, then either shows the
 * screen and loads the kid list, or opens the agreement screen, where cancelling closes this one.
 * updateUi builds an untouched snapshot, origKid, and a working copy, kid, from the loaded list.
 * The listeners in onContentChanged edit kid and call dataChanged, which enables confirm only for
 * a changed, complete and valid entry; onConfirm sends an add or update request.
 */
package com.kakao.i.connect.service.inhouse.kids

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.Kid
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.app.ServiceUseAgreementActivity
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityKidsAddEditBinding
import com.kakao.i.util.StringUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.Calendar

class KidsAddEditActivity : BaseActivity() {
    companion object {
        private const val TERM_TYPE = "kids"
        private const val REQUEST_EULA = 417
        private const val EXTRA_KID_ID = "kids.extra.kid.id"
        /**
         * Applied to the name field as an InputFilter.LengthFilter, which counts UTF-16 chars;
         * each Hangul syllable is one char, so at most four syllables fit.
         */
        private const val MAX_NAME_LENGTH = 4
        /**
         * With kidId null no extra is written, and updateUi then treats the screen as adding a new
         * child rather than editing one.
         */
        fun newIntent(context: Context, kidId: Long? = null) =
            Intent(context, KidsAddEditActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.kids_detail_title))
                if (kidId != null) putExtra(EXTRA_KID_ID, kidId)
            }
    }

    private lateinit var binding: ActivityKidsAddEditBinding
    /**
     * Stays null until getKids succeeds; updateUi reads kids and setting.mainKidId from it, and
     * the representative dialog is skipped while it is null.
     */
    private var kidsResult: KidsResult? = null
    /**
     * Snapshot of the kid as loaded; dataChanged compares the working kid against it with equals
     * to decide whether anything changed.
     */
    private var origKid = Kid()
    /**
     * Working copy that every listener edits and onConfirm sends; updateUi replaces it with a
     * fresh copy of origKid.
     */
    var kid = Kid()
    /**
     * Set by a touch or container click just before the switch changes, so only user-made changes
     * to the representative switch are tracked; values set from code leave it false.
     */
    private var toggleByUser = false

    internal val notSpecified: String by lazy { getString(R.string.kids_not_specified) }

    /**
     * INVISIBLE rather than GONE keeps the layout measured while the content waits for the terms
     * check.
     */
    private fun setRootViewVisible(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("자녀 정보 상세", "kidsinfo", "kids")

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()

        // A null result counts as not approved and sends the user to the agreement screen.
        api.checkTerms(TERM_TYPE)
            .subscribe({ result ->
                if (result?.approved == true) {
                    setRootViewVisible(true)
                    // If this request fails only an error is shown, so updateUi never runs and
                    // confirm stays disabled.
                    connectApi.getKids()
                        .subscribe({ setKidsResult(it) }, { showError(it) })
                } else {
                    startActivityForResult(ServiceUseAgreementActivity.newIntent(this, TERM_TYPE), REQUEST_EULA)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }, {
                // A failed terms check closes the screen, since the form must not be used without
                // approval.
                showError(it)
                finish()
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a cancelled agreement closes the screen; any other result from it leaves the
        // activity open.
        if (requestCode == REQUEST_EULA && resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    internal fun setKidsResult(result: KidsResult) {
        kidsResult = result
        updateUi()
    }

    @SuppressLint("InflateParams")
    override fun onContentChanged() {
        super.onContentChanged()

        showNavigationButton(null)
        showConfirmButton()
        // Confirm starts disabled; dataChanged is the only place that turns it on.
        setConfirmButtonEnabled(false)

        with(binding) {
            name.apply {
                filters = arrayOf(InputFilter.LengthFilter(MAX_NAME_LENGTH))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                    // Every edit writes the raw text into kid.name, then rechecks the confirm
                    // state.
                    override fun afterTextChanged(editable: Editable) {
                        kid.name = editable.toString()
                        clearName.visibility = if (editable.isEmpty()) View.GONE else View.VISIBLE
                        dataChanged()
                    }
                })
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        trackClick {
                            action.name = "자녀 이름 입력"
                            click.copy = "자녀 이름"
                            click.layer("kidsinfo", "name")
                        }
                    }
                }
            }
            // Setting empty text runs afterTextChanged, so kid.name becomes empty, the clear icon
            // hides and confirm turns off.
            clearName.setOnClickListener { name.setText("") }
            birthday.setOnClickListener {
                // The picker opens on the stored birthday, or on January 1 of the current year
                // when none is set.
                val calendar = kid.birthday?.let { birthday ->
                    Calendar.getInstance().apply {
                        timeInMillis = birthday
                    }
                } ?: run {
                    Calendar.getInstance().apply {
                        set(Calendar.MONTH, Calendar.JANUARY)
                        set(Calendar.DAY_OF_MONTH, 1)
                    }
                }
                val view = LayoutInflater.from(this@KidsAddEditActivity).inflate(
                    R.layout.kid_birthday_picker, null
                ) as DatePicker
                view.updateDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                AlertDialog.Builder(this@KidsAddEditActivity)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        trackClick {
                            action.name = "생일 선택"
                            click.copy = "생일"
                            click.layer("kidsinfo", "dob")
                        }
                        // Stored as local midnight with milliseconds zeroed, so picking the same
                        // day again yields the same value and does not count as a change.
                        kid.birthday = Calendar.getInstance().apply {
                            set(view.year, view.month, view.dayOfMonth, 0, 0, 0)
                            set(Calendar.MILLISECOND, 0)
                        }.timeInMillis
                        updateBirthdayUi()
                        dataChanged()
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show()
            }
            gender.setOnClickListener {
                val items = arrayOf(
                    notSpecified,
                    getString(R.string.male),
                    getString(R.string.female)
                )
                // The index must match the order of items: 0 not specified, 1 male, 2 female.
                val checkedItem = when (kid.gender) {
                    "male" -> 1
                    "female" -> 2
                    else -> 0
                }
                AlertDialog.Builder(this@KidsAddEditActivity)
                    .setSingleChoiceItems(items, checkedItem) { dialog, which ->
                        trackClick {
                            action.name = "성별 선택"
                            click.copy = "성별"
                            click.layer("kidsinfo", "gender")
                        }
                        // Any other index, including 0, clears the gender to null.
                        kid.gender = when (which) {
                            1 -> "male"
                            2 -> "female"
                            else -> null
                        }
                        dialog.dismiss()
                        updateGenderUi()
                        dataChanged()
                    }
                    .create()
                    .show()
            }
            character.setOnClickListener {
                // The character list is fetched anew on each tap.
                connectApi.getKidCharacters()
                    .subscribe({ result ->
                        val characterNames = result?.kidCharacters?.map { it.name }.orEmpty()
                        val selectedKidCharacterId = kid.characterId
                        // Yields -1 when no character or list matches, so the +1 below preselects
                        // the leading "not specified" row; a match at index 2 preselects row 3.
                        val selectedCharacterIndex = result?.kidCharacters?.indexOfFirst { it.id == selectedKidCharacterId } ?: -1
                        val items = arrayOf(notSpecified, *characterNames.toTypedArray())
                        AlertDialog.Builder(this@KidsAddEditActivity)
                            .setSingleChoiceItems(items, selectedCharacterIndex + 1) { dialog, which ->
                                trackClick {
                                    action.name = "선호 캐릭터 선택"
                                    click.copy = "선호 캐릭터"
                                    click.layer("kidsinfo", "character")
                                }
                                if (which == 0) {
                                    kid.characterId = null
                                    character.text = notSpecified
                                } else {
                                    // which - 1 removes the offset of the leading "not specified"
                                    // row.
                                    val kidCharacter = result?.kidCharacters?.get(which - 1)
                                    kid.characterId = kidCharacter?.id
                                    character.text = kidCharacter?.name ?: notSpecified
                                }
                                dialog.dismiss()
                                dataChanged()
                            }
                            .create()
                            .show()
                    }, {
                        showError(it)
                    })
            }
            praiseStampSwitch.setOnCheckedChangeListener { _, isChecked ->
                trackToggle("칭찬 스탬프", isChecked)
                kid.praiseStamp = isChecked
                dataChanged()
            }
            // Clicks on the container toggle the switch directly, so the flag is set first to have
            // that change tracked.
            representativeContainer.setOnClickListener {
                toggleByUser = true
                representative.toggle()
            }
            // Returning false leaves the touch to the switch itself; the flag only marks the
            // change that follows.
            representative.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    toggleByUser = true
                }
                false
            }
            // kid.isMain follows the switch regardless of who changed it.
            representative.setOnCheckedChangeListener { _, isChecked ->
                if (toggleByUser) {
                    trackToggle("대표 자녀", isChecked)
                    toggleByUser = false
                }
                kid.isMain = isChecked
                dataChanged()
                (kidsResult?.setting?.mainKidId?.toLong())?.let { mainKidId ->
                    if (isChecked && kid.id != mainKidId) {
                        AlertDialog.Builder(this@KidsAddEditActivity)
                            .setTitle(R.string.kids_representative_change_title)
                            .setMessage(R.string.kids_representative_change_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .setNegativeButton(android.R.string.cancel) { _, _ -> representative.isChecked = false }
                            .setCancelable(false)
                            .show()
                    }
                }
            }
            removeKid.setOnClickListener {
                trackClick {
                    click.copy = "자녀 정보 삭제"
                    click.layer("kidsinfo", "delete")
                }
                // Removal needs a stored id; updateUi hides the button for a new kid.
                kid.id?.let {
                    AlertDialog.Builder(this@KidsAddEditActivity)
                        .setTitle(R.string.kids_remove_confirm_title)
                        .setMessage(R.string.kids_remove_confirm_message)
                        .setPositiveButton(R.string.action_delete) { _, _ ->
                            connectApi.removeKid(it)
                                .subscribe({
                                    // Result code 2 reports the removal to the caller
                                    setResult(2)
                                    finish()
                                }, ::showError)
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()
                        .show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView, since that call triggers onContentChanged,
        // which wires listeners through it.
        binding = ActivityKidsAddEditBinding.inflate(layoutInflater)

        // The screen stays hidden until doAfterCheckingPermissions sees approved terms.
        setRootViewVisible(false)
        setContentView(binding.root)

        val title = getString(R.string.kids_detail_title)
        setTitle(title)
        binding.run {
            headerName.title.setText(R.string.kids_name)
            descriptionName.title.setText(R.string.kids_name_description)
            headerBirthday.title.setText(R.string.kids_birthday)
            headerGender.title.setText(R.string.kids_gender)
            headerCharacter.title.setText(R.string.kids_preferred_character)
            descriptionCharacter.title.setText(R.string.kids_preferred_character_description)
            headerStamp.title.text = getString(R.string.stamp)
            praiseStampDescription.title.setText(R.string.praise_stamp_description)
            headerRepresentative.title.setText(R.string.kids_representative_title)
            descriptionRepresentative.title.setText(R.string.kids_representative_description)
        }
    }

    override fun onConfirm() {
        with(kid) {
            name = StringUtils.deleteWhitespace(name)
        }

        // Runs in lifecycleScope so the request is cancelled with the activity; await turns the Rx
        // request into a suspending call.
        lifecycleScope.launch {
            try {
                // A null id means a new kid, which is added; otherwise the existing record is
                // updated. The screen closes only on success.
                if (kid.id == null) {
                    connectApi.addKid(kid).await()
                } else {
                    connectApi.updateKid(kid).await()
                }
                finish()
            } catch (e: ApiException) {
                // 409 means the name is already taken and gets its own dialog; other codes show
                // the generic error. Only ApiException is caught here.
                when (e.code) {
                    HttpURLConnection.HTTP_CONFLICT -> showKidNameDuplicatedDialog()
                    HttpURLConnection.HTTP_NOT_IMPLEMENTED -> showError(e)
                    else -> showError(e)
                }
                Timber.e(e)
            }
        }
    }

    private fun showKidNameDuplicatedDialog() {
        AlertDialog.Builder(this@KidsAddEditActivity)
            .setMessage(R.string.kids_name_duplicated_message)
            .setPositiveButton(getString(R.string.confirm), null)
            .show()
    }

    private fun updateUi() {
        var selectedCharacterName: String? = null

        // Null when the intent has no kid id extra; hasExtra is checked first, so the -1 default
        // is never used.
        val kidId = intent?.takeIf { it.hasExtra(EXTRA_KID_ID) }
            ?.getLongExtra(EXTRA_KID_ID, -1L)
        val targetKid = kidId?.let { targetId ->
            kidsResult?.kids?.filter { it.id == targetId }?.also {
                selectedCharacterName = it.lastOrNull()?.characterName
            }
        }?.map {
            Kid().apply {
                id = it.id
                name = it.name
                birthday = it.getBirthdayInMillis()
                gender = it.gender
                characterId = it.characterId
                praiseStamp = it.praiseStamp ?: false
                isMain = kidsResult?.setting?.mainKidId == it.id
            }
        }?.firstOrNull()

        // An id that is not in the loaded list falls back to an empty Kid, the same as adding.
        origKid = targetKid ?: Kid()
        // Copied so that edits to kid never touch the snapshot used for change detection.
        kid = Kid(origKid)

        val kidCount = kidsResult?.kids?.size ?: 0
        // New kids default to praise stamp on, and the very first kid is made main. Example:
        // adding with zero kids sets isMain true. kid then differs from origKid, but the null
        // birthday still keeps confirm disabled.
        if (kidId == null) {
            kid.praiseStamp = true
            if (kidCount == 0) kid.isMain = true
        }

        with(binding) {
            // setText runs the TextWatcher, which writes the text back into kid.name and calls
            // dataChanged; the cursor is then moved to the end.
            name.setText(kid.name ?: "")
            name.setSelection(name.text.length)
            updateBirthdayUi()
            praiseStampSwitch.isChecked = this@KidsAddEditActivity.kid.praiseStamp
            representative.isChecked = this@KidsAddEditActivity.kid.isMain
            updateGenderUi()
            character.text = selectedCharacterName ?: notSpecified
            removeKid.apply {
                visibility = if (kid.id != null) View.VISIBLE else View.GONE
            }
        }
        // Recomputes the confirm state once all fields reflect the loaded kid.
        dataChanged()
    }

    private fun updateBirthdayUi() {
        // Blank when no birthday is set; otherwise the date and year are shown in the device
        // locale.
        binding.birthday.text = kid.birthday?.let { birthday ->
            DateUtils.formatDateTime(this, birthday, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
        } ?: ""
    }

    private fun updateGenderUi() {
        binding.gender.text = when (kid.gender) {
            "male" -> getString(R.string.male)
            "female" -> getString(R.string.female)
            else -> notSpecified
        }
    }

    private fun dataChanged() {
        // Passing false rejects null, blank text and Hangul jamo, so only spaces and whole Hangul
        // syllables pass.
        val nameValid = kid.name.isValidName(false)
        val isModified = kid != origKid
        // Confirm needs all three: a change from the snapshot, a birthday and a valid name.
        setConfirmButtonEnabled(isModified && kid.birthday != null && nameValid)
    }

    // Accepts spaces and Hangul syllables; Hangul jamo and blank text only when requireNonBlank is true
    private fun CharSequence?.isValidName(requireNonBlank: Boolean): Boolean {
        if (this == null) return false
        if (requireNonBlank.not() && isBlank()) return false
        // Walks the text by code point rather than by char, so a surrogate pair is checked as one
        // character.
        var i = 0
        while (i < this.length) {
            val c = Character.codePointAt(this, i)
            when {
                Character.isSpaceChar(c) -> Unit
                // Whole syllables are accepted in either mode.
                Character.UnicodeBlock.of(c) === Character.UnicodeBlock.HANGUL_SYLLABLES -> Unit
                Character.UnicodeBlock.of(c) === Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO -> {
                    if (requireNonBlank.not()) return false
                }
                Character.UnicodeBlock.of(c) === Character.UnicodeBlock.HANGUL_JAMO -> if (requireNonBlank.not()) {
                    return false
                }
                else -> return false
            }
            // charCount is 2 for a supplementary code point, so the index moves past both halves
            // of a surrogate pair.
            i += Character.charCount(c)
        }
        return true
    }
}
