/*
 * Shows one child's profile for adding a new child, editing an existing one or removing it.
 * Loading first checks the "kids" terms agreement: if it is not approved, the agreement screen is
 * opened and a cancelled result closes this activity; otherwise the child list is fetched and
 * bound. The listener classes write user edits into the mutable `kid`, and each edit calls
 * `updateSaveEnabled`, which compares `kid` with the `savedKid` snapshot taken when the data was
 * bound. Saving and removal go through `connectApi` and finish the activity on success, while any
 * error is passed to `showError`.
 */
package com.kakao.i.connect.service.inhouse

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.DatePicker
import com.kakao.i.appserver.api
import com.kakao.i.connect.AnalyticsEvent
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.Kid
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.app.ServiceUseAgreementActivity
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.KidsDetailBinding
import com.kakao.i.util.StringUtils
import java.util.Calendar

class KidsDetailActivity : BaseActivity() {
    /**
     * Inflated in onCreate, before setContentView, so it is ready when onContentChanged wires the
     * listeners and when loadData results are bound.
     */
    private lateinit var binding: KidsDetailBinding

    /**
     * The last fetched child list. Besides the child data, it supplies `setting.mainKidId`, which
     * both bindKid and the representative confirmation read.
     */
    private var kidsResult: KidsResult? = null
    /**
     * Set only by a user touch or a row click and cleared after one toggle is logged, so changing
     * the checkbox from code does not log an event.
     */
    private var representativeTouched = false
    /**
     * The state as loaded from the server. Save stays disabled while `kid` still equals it.
     */
    private var savedKid = Kid()
    private var kid = Kid()

    /**
     * Resolved on first use. It is both the label for an unset gender or character and the first
     * entry of both choice dialogs.
     */
    private val notSpecified: String by lazy {
        getString(R.string.kids_not_specified)
    }

    override val screen = AnalyticsEvent.screen("자녀 정보 상세", "kidsinfo", "kids")

    /**
     * The child list is requested only after the terms are approved. If the terms check itself
     * fails, the error is shown and the screen closes.
     */
    override fun loadData() {
        super.loadData()
        api.checkTerms("kids").subscribe({ result ->
            if (result?.approved == true) {
                showContent(true)
                connectApi.getKids().subscribe(::onKidsLoaded, ::showError)
            } else {
                // The result arrives in onActivityResult. Only RESULT_CANCELED closes the screen
                // there, and any other result leaves it open.
                startActivityForResult(ServiceUseAgreementActivity.newIntent(this, "kids"), REQUEST_AGREEMENT)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }, {
            showError(it)
            finish()
        })
    }

    private fun onKidsLoaded(result: KidsResult?) {
        kidsResult = result
        bindKid()
    }

    private fun showContent(show: Boolean) {
        binding.root.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Builds `kid` from the entry whose id equals the intent extra, taking its birthday from
     * `birthdayInMillis`. With no extra, or no matching id, a blank Kid is used. For example, with
     * extra 7, a child with id 7 and mainKidId 7, the bound kid has isMain true.
     */
    private fun bindKid() {
        var characterName: String? = null
        val kidId = intent?.run {
            if (hasExtra(EXTRA_KID_ID)) getLongExtra(EXTRA_KID_ID, KID_ID_NONE) else null
        }
        this.kid = kidId?.let { id ->
            kidsResult?.kids?.filter { it.id == id }?.map {
                characterName = it.characterName
                Kid().apply {
                    this.id = it.id
                    this.name = it.name
                    this.birthday = it.birthdayInMillis
                    this.gender = it.gender
                    this.characterId = it.characterId
                    this.isMain = (it.id == kidsResult?.setting?.mainKidId) // null 이면 false 로
                }
            }
        }?.firstOrNull() ?: Kid()
        // The snapshot is taken before the first-child default below, so savedKid keeps the
        // server's isMain value.
        this.savedKid = Kid(this.kid)

        val siblings = kidsResult?.kids?.size ?: 0
        // Only a new child with no existing children defaults to being the main child.
        if (kidId == null && siblings == 0) {
            this.kid.isMain = true
        }

        binding.name.setText(this.kid.name ?: "")
        // Moves the cursor to the end of the loaded name.
        binding.name.setSelection(binding.name.text.length)

        updateBirthday()
        // If the change listener is already attached, this assignment runs it too.
        // representativeTouched is false here, so nothing is logged.
        binding.representative.isChecked = this.kid.isMain
        updateGender()
        binding.character.text = characterName ?: notSpecified
        // Removal is offered only for a child that already has a server id.
        binding.removeKid.visibility = if (this.kid.id != null) View.VISIBLE else View.GONE

        updateSaveEnabled()
    }

    /**
     * The birthday is stored as epoch millis and shown as a date with the year. A null birthday
     * shows empty text.
     */
    private fun updateBirthday() {
        binding.birthday.text = kid.birthday?.run {
            DateUtils.formatDateTime(
                this@KidsDetailActivity,
                this.toLong(),
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            )
        } ?: ""
    }

    /**
     * Only "male" and "female" get their own labels. Null or any other value shows notSpecified.
     */
    private fun updateGender() {
        binding.gender.text = when (kid.gender) {
            "male" -> getString(R.string.male)
            "female" -> getString(R.string.female)
            else -> notSpecified
        }
    }

    /**
     * Copies the raw text into kid.name on every change. Inner whitespace is kept here and
     * stripped only in saveKid.
     */
    private class NameTextWatcher(
        private val binding: KidsDetailBinding,
        private val activity: KidsDetailActivity
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            activity.kid.name = s.toString()
            // The clear button is shown only while there is text to clear.
            binding.clearName.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            activity.updateSaveEnabled()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // doNothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // doNothing
        }
    }

    private class ClearNameClickListener(private val binding: KidsDetailBinding) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Setting empty text goes through NameTextWatcher, which clears kid.name, hides this
            // button and re-checks the save state.
            binding.name.setText("")
        }
    }

    private class BirthdayClickListener(
        private val binding: KidsDetailBinding,
        private val activity: KidsDetailActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Without a birthday, the picker opens on 1 January of the current year.
            val calendar = activity.kid.birthday?.let { birthday ->
                Calendar.getInstance().apply { timeInMillis = birthday.toLong() }
            } ?: Calendar.getInstance().apply {
                set(Calendar.MONTH, Calendar.JANUARY)
                set(Calendar.DAY_OF_MONTH, 1)
            }
            val datePicker = LayoutInflater.from(activity).inflate(R.layout.kid_birthday_picker, null) as DatePicker
            datePicker.updateDate(
                calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
            )

            AlertDialog.Builder(activity)
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    activity.logEvent(BIRTHDATE_SELECT)
                    // Calendar.set leaves milliseconds untouched, so they are zeroed separately.
                    // Picking the same date twice then gives the same millis value.
                    val newCalendar = Calendar.getInstance().apply {
                        set(
                            datePicker.year,
                            datePicker.month,
                            datePicker.dayOfMonth,
                            0,
                            0,
                            0
                        )
                        set(Calendar.MILLISECOND, 0)
                    }
                    activity.kid.birthday = newCalendar.timeInMillis
                    activity.updateBirthday()
                    activity.updateSaveEnabled()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show()
        }
    }

    private class RepresentativeRowClickListener(
        private val binding: KidsDetailBinding,
        private val activity: KidsDetailActivity
    ) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // Set before toggling, so the check listener treats this change as user-made and logs
            // it.
            activity.representativeTouched = true
            binding.representative.toggle()
        }
    }

    private class RepresentativeCheckListener(
        private val binding: KidsDetailBinding,
        private val activity: KidsDetailActivity
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Logs once per user action, then resets so later changes made from code are not
            // logged.
            if (activity.representativeTouched) {
                activity.logToggle("대표 자녀", isChecked)
                activity.representativeTouched = false
            }
            activity.kid.isMain = isChecked
            activity.updateSaveEnabled()

            // If the setting has no main child id, the checkbox change is applied without a
            // confirmation.
            val mainKidId = activity.kidsResult?.setting?.mainKidId ?: return
            // Warns when this child would replace another main child. Cancel unchecks the box,
            // which runs this listener again with false, and the dialog cannot be dismissed
            // without choosing a button.
            if (isChecked && mainKidId != activity.kid.id) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.kids_representative_change_title)
                    .setMessage(R.string.kids_representative_change_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        binding.representative.isChecked = false
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    private class CharacterClickListener(
        private val binding: KidsDetailBinding,
        private val activity: KidsDetailActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The character list is fetched again on every click.
            connectApi.getKidCharacters().subscribe({ kidCharacters ->
                val items = kidCharacters?.kidCharacters?.map { it.name } ?: emptyList()
                // The index is shifted by one because "not specified" takes position 0. A
                // characterId not in the list gives -1 + 1 = 0, and a match at index 2 preselects
                // row 3.
                val checkedItem = (kidCharacters
                    ?.kidCharacters
                    ?.indexOfFirst { it.id == activity.kid.characterId }
                    ?: -1) + 1
                val choices = (listOf(activity.notSpecified) + items).toTypedArray()

                AlertDialog.Builder(activity)
                    .setSingleChoiceItems(choices, checkedItem) { dialog, which ->
                        activity.logEvent(PREFERRED_CHARACTER_SELECTED)
                        if (which == 0) {
                            activity.kid.characterId = null
                            binding.character.text = activity.notSpecified
                        } else {
                            // Maps the dialog row back to the list by removing the leading "not
                            // specified" row.
                            val item = kidCharacters?.kidCharacters?.get(which - 1)
                            activity.kid.characterId = item?.id
                            binding.character.text = item?.name ?: activity.notSpecified
                        }
                        dialog.dismiss()
                        activity.updateSaveEnabled()
                    }
                    .create()
                    .show()
            }, {
                activity.showError(it)
            })
        }
    }

    private class RemoveButtonClickListener(private val activity: KidsDetailActivity) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // The event is logged before the id check. A child without an id returns here without
            // a dialog.
            activity.logEvent(KIDS_REMOVE)
            val kidId = activity.kid.id ?: return
            AlertDialog.Builder(activity)
                .setTitle(R.string.kids_remove)
                .setMessage(R.string.kids_remove_confirm_message)
                .setPositiveButton(R.string.action_delete, RemoveConfirmListener(kidId, activity))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show()
        }

        private class RemoveConfirmListener(private val id: Long, private val activity: KidsDetailActivity) :
            DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Only after the server confirms the removal does the screen close. A failure
                // keeps it open and shows the error.
                connectApi.removeKid(id).subscribe({
                    activity.finish()
                }, activity::showError)
            }
        }
    }

    // 공백을 제외하고 한글(허용 시 자모 포함)로만 이루어졌는지 확인
    private fun isValidName(sequence: CharSequence?, isJamoAllowed: Boolean): Boolean {
        // Walks the text one code point at a time: space characters are skipped, Hangul syllables
        // are accepted, jamo are accepted only when allowed, and anything else rejects the name.
        // With jamo disallowed, empty or blank text is rejected, but with jamo allowed it passes.
        // For example, "김 민" is valid, while "ㄱ" is invalid when jamo are not allowed.
        if (sequence == null) {
            return false
        }

        if (!isJamoAllowed && sequence.isBlank()) {
            return false
        }

        var index = 0
        while (index < sequence.length) {
            var invalidCharFound = false
            // codePointAt together with charCount steps over surrogate pairs as one character.
            val codePoint = Character.codePointAt(sequence, index)
            if (Character.isSpaceChar(codePoint)) {
                index += Character.charCount(codePoint)
            } else {
                when (Character.UnicodeBlock.of(codePoint)) {
                    Character.UnicodeBlock.HANGUL_SYLLABLES -> {
                        // no-op
                    }
                    Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO,
                    Character.UnicodeBlock.HANGUL_JAMO     -> if (isJamoAllowed) {
                        // no-op
                    } else {
                        invalidCharFound = true
                    }
                    else                                   -> invalidCharFound = true
                }

                if (invalidCharFound) {
                    return false
                }

                index += Character.charCount(codePoint)
            }
        }

        return true
    }

    private fun updateSaveEnabled() {
        // Save needs three things: a change from savedKid, a birthday, and a name made only of
        // Hangul syllables and spaces.
        setSaveButtonEnabled(kid != savedKid && kid.birthday != null && isValidName(kid.name, isJamoAllowed = false))
    }

    override fun saveKid() {
        // Spaces that passed validation are removed before sending. A kid without an id is added,
        // otherwise it is updated, and the screen closes on success.
        kid.name = StringUtils.deleteWhitespace(kid.name)
        (if (kid.id == null)
            connectApi.addKid(kid)
        else
            connectApi.updateKid(kid)).subscribe({
            finish()
        }, ::showError)
    }

    @SuppressLint("InflateParams")
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton(null)

        showSaveButton()
        setSaveButtonEnabled(false)

        // Caps the name at four UTF-16 characters.
        binding.name.filters = arrayOf(InputFilter.LengthFilter(4))
        binding.name.addTextChangedListener(NameTextWatcher(binding, this))
        binding.name.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) logEvent(NAME_FOCUSED)
        }
        binding.clearName.setOnClickListener(ClearNameClickListener(binding))

        binding.birthday.setOnClickListener(BirthdayClickListener(binding, this))

        binding.representativeRow.setOnClickListener(RepresentativeRowClickListener(binding, this))
        // Returns false so the checkbox still handles the touch. Setting the flag on ACTION_UP
        // marks the toggle that follows as user-made.
        binding.representative.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                representativeTouched = true
            }
            false
        }
        binding.representative.setOnCheckedChangeListener(RepresentativeCheckListener(binding, this))

        // Dialog rows 0, 1 and 2 map to null, "male" and "female", and the current gender is
        // preselected the same way.
        binding.gender.setOnClickListener {
            val builder = AlertDialog
                .Builder(this)
            builder.setSingleChoiceItems(
                arrayOf(
                    notSpecified,
                    getString(R.string.male),
                    getString(R.string.female)
                ),
                when (kid.gender) {
                    "male" -> 1
                    "female" -> 2
                    else -> 0
                }
            ) { dialog, which ->
                logEvent(GENDER_SELECTED)
                kid.gender = when (which) {
                    1 -> "male"
                    2 -> "female"
                    else -> null
                }
                dialog.dismiss()
                updateGender()
                updateSaveEnabled()
            }.create().show()
        }
        binding.character.setOnClickListener(CharacterClickListener(binding, this))
        binding.removeKid.setOnClickListener(RemoveButtonClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_AGREEMENT -> {
                // Leaving the agreement screen without approving closes this screen as well.
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KidsDetailBinding.inflate(layoutInflater)
        // Content stays hidden until the terms check approves it in loadData.
        showContent(false)
        setContentView(binding.root)

        title = getString(R.string.kids_detail_title)

        binding.nameTitle.label.setText(R.string.kids_name)
        binding.nameDescription.label.setText(R.string.kids_name_description)
        binding.birthdayTitle.label.setText(R.string.kids_birthday)
        binding.genderTitle.label.setText(R.string.kids_gender)
        binding.preferredCharacterTitle.label.setText(R.string.kids_preferred_character)
        binding.preferredCharacterDescription.label.setText(R.string.kids_preferred_character_description)
        binding.representativeTitle.label.setText(R.string.kids_representative_title)
        binding.representativeDescription.label.setText(R.string.kids_representative_description)
    }

    companion object {
        private const val EXTRA_TITLE = "TITLE"
        private const val EXTRA_KID_ID = "kids.extra.kid.id"
        /**
         * The default passed to getLongExtra, which is read only when the id extra is present.
         */
        private const val KID_ID_NONE = -1L
        private const val REQUEST_AGREEMENT = 417

        /**
         * Omitting kidId opens the screen in add mode, because bindKid then finds no id extra.
         */
        fun newIntent(context: Context, kidId: Long? = null) = Intent(context, KidsDetailActivity::class.java).apply {
            putExtra(EXTRA_TITLE, context.getString(R.string.kids_detail_title))
            kidId?.let { putExtra(EXTRA_KID_ID, it) }
        }
    }
}
