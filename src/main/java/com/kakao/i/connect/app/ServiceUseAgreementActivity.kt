/*
 * Shows the service terms of one term type fetched from the app server and lets the user approve
 * the required terms, approve or withdraw one optional term, or withdraw the required terms.
 * onContentChanged reads the term type and optional term id from the intent, requests the terms
 * and runs the under-age check. loadItems builds the list from the stored result and picks one of
 * four states, which decides the rows shown, which button appears and what the buttons send. The
 * ok button either opens a guardian web view, whose returned token reaches submitApprovals through
 * onActivityResult, or submits directly. The cancel button calls disapproveTerms or postTerms, and
 * the shared isConfirming flag keeps these requests from overlapping.
 */
package com.kakao.i.connect.app

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.Toast
import androidx.core.view.isVisible
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.request.TermApprovals
import com.kakao.i.appserver.response.ServiceTermsResult
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleCheckBox2
import com.kakao.i.connect.base.item.SimpleLink
import com.kakao.i.connect.base.item.SimpleTwoLineThin
import com.kakao.i.connect.base.item.SubtitleItem
import com.kakao.i.connect.databinding.ActivityServiceUseAgreementBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.main.KakaoAccountWebViewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class ServiceUseAgreementActivity : BaseSettingListActivity() {

    companion object {
        private const val EXTRA_TERM_TYPE = "extra.term.type"
        private const val EXTRA_TERM_ID = "extra.term.id"
        /**
         * Request code for the guardian web view, matched in onActivityResult to receive the
         * guardian token.
         */
        private const val REQUEST_CODE_GUARDIAN = 779
        /**
         * Sentinel used as the getIntExtra default when no term id was passed, so termId never
         * stays unset.
         */
        private const val NO_ID = -1
        private const val STATE_APPROVE_REQUIRED = 0 // 필수 약관 동의 아직 완료되지 않은 상태
        private const val STATE_DISAPPROVE_REQUIRED = 1 // 필수 약관 동의 완료되어 오픈 약관의 항목을 보이는 상태
        private const val STATE_APPROVE_OPTIONAL = 2 // 점진적 동의 상태
        private const val STATE_DISAPPROVE_OPTIONAL = 3 // 점진적 철회 상태

        /**
         * Omitting id leaves the extra absent, so termId becomes NO_ID and a page whose required
         * terms are all approved lands in STATE_DISAPPROVE_REQUIRED.
         */
        fun newIntent(context: Context, type: String, id: Int? = null): Intent =
            Intent(context, ServiceUseAgreementActivity::class.java).apply {
                putExtra(EXTRA_TERM_TYPE, type)
                if (id != null) {
                    putExtra(EXTRA_TERM_ID, id)
                }
            }
    }

    override val binding: ActivityServiceUseAgreementBinding by lazy {
        ActivityServiceUseAgreementBinding.inflate(layoutInflater)
    }

    private var termType: String? = null
    private var termId: Int = NO_ID
    /**
     * Set only when the under-age check reports underAge; while non-null the ok button goes
     * through the guardian web view instead of submitting directly.
     */
    private var guardianUrl: String? = null
    /**
     * Starts at STATE_APPROVE_REQUIRED's value and is recomputed on every loadItems call; both
     * button listeners and submitApprovals read it at tap time.
     */
    private var state: Int = 0
    /**
     * True while a terms request or the guardian web view is in progress; postTerms and the
     * disapproval path use compareAndSet so a second tap during that time sends nothing.
     */
    private val isConfirming = AtomicBoolean(false)

    /**
     * The click listener is attached when the lazy value is first read, which happens in loadItems
     * or checkUnderAge.
     */
    private val okButton: Button by lazy {
        findViewById<Button>(R.id.okButton).apply {
            setOnClickListener { view ->
                trackClick {
                    click.copy = (view as? Button)?.text?.toString() ?: "null"
                    click.layer("agree")
                }
                guardianUrl?.let {
                    // Uses set rather than compareAndSet, so the flag is raised without checking
                    // it; onActivityResult lowers it again before submitting.
                    isConfirming.set(true)
                    startActivityForResult(KakaoAccountWebViewActivity.newIntent(this@ServiceUseAgreementActivity, it), REQUEST_CODE_GUARDIAN)
                } ?: run {
                    submitApprovals()
                }
            }
        }
    }
    /**
     * Only two states give this button an action; in any other state a tap does nothing.
     */
    private val cancelButton: Button by lazy {
        findViewById<Button>(R.id.cancelButton).apply {
            setOnClickListener {
                when (state) {
                    STATE_DISAPPROVE_REQUIRED -> {
                        val type = termType ?: return@setOnClickListener
                        // One disapproval request at a time; doFinally lowers the flag whether the
                        // call succeeds or fails.
                        if (isConfirming.compareAndSet(false, true)) {
                            api.disapproveTerms(type)
                                .doFinally { isConfirming.set(false) }
                                .subscribe(
                                    {
                                        AlertDialog.Builder(this@ServiceUseAgreementActivity)
                                            .setMessage(R.string.service_use_disapproval_completed)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .setOnDismissListener {
                                                // The activity finishes with RESULT_OK only after
                                                // the confirmation dialog is dismissed.
                                                setResult(Activity.RESULT_OK)
                                                finish()
                                            }.show()
                                    },
                                    {
                                        showError(it)
                                    }
                                ).addTo(disposables)
                        }
                    }
                    // Withdrawing a single optional term posts an approval of false for termId
                    // through the same path as approvals.
                    STATE_DISAPPROVE_OPTIONAL -> {
                        postTerms(
                            TermApprovals(
                                termType,
                                arrayOf(
                                    TermApprovals.Approval(
                                        termId, false
                                    )
                                )
                            )
                        )
                    }
                }
            }
        }
    }
    private var result: ServiceTermsResult? by autoReload()
    /**
     * Built fresh by loadItems; in STATE_APPROVE_REQUIRED its Approval objects are the ones the
     * checkboxes mutate and submitApprovals sends.
     */
    private var termApprovals: TermApprovals? = null

    /**
     * Queries the server on an io thread and handles the answer on the main thread, setting
     * guardianUrl and the ok button label; a failure is only logged, so the button keeps its
     * layout text and no guardian flow is used.
     */
    private fun checkUnderAge() {
        val type = termType ?: return
        val accessToken = KakaoI.getAccessToken() ?: ""
        val checkUnderAgeFlowable =
            api.checkUnderAge(accessToken, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        checkUnderAgeFlowable
            .subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onSuccess = {
                    if (it.underAge) {
                        guardianUrl = it.guardianUrl
                        okButton.setText(R.string.approve_terms_underage)
                    } else {
                        okButton.setText(R.string.confirm)
                    }
                }
            )
            .addTo(disposables)
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> =
        mutableListOf<SettingsAdapter.ViewInjector<*>>().also { list ->
            okButton.isVisible = false
            cancelButton.isVisible = false

            // Before the terms have arrived the list is empty and both buttons stay hidden.
            val result = this.result ?: return@also

            // The confirm button is enabled only when every required term is approved
            fun updateButtonUi() {
                // A required term with no matching Approval counts as unapproved, and null terms
                // disable the button; e.g. required A approved and required B not gives false.
                okButton.isEnabled = result.terms?.filter { it.required }?.all { term ->
                    this@ServiceUseAgreementActivity.termApprovals?.approvals
                        ?.find { it.termId == term.id }?.approval ?: false
                } ?: false
            }

            title = result.meta?.title ?: ""

            // True when no required term is still unapproved; null terms give null, which is not
            // true, so the page starts in STATE_APPROVE_REQUIRED.
            val isSimplyConfirmState = result.terms?.none { it.required && !it.approval } == true

            // Example: required terms all approved and termId 5 names an optional term already
            // approved gives STATE_DISAPPROVE_OPTIONAL; if 5 is optional and unapproved gives
            // STATE_APPROVE_OPTIONAL; if 5 is required or missing gives STATE_DISAPPROVE_REQUIRED.
            state = when {
                !isSimplyConfirmState -> STATE_APPROVE_REQUIRED
                termId != NO_ID -> {
                    result.terms?.firstOrNull { term -> term.id == termId }.let {
                        if (it != null && !it.required) it.approval else null
                    }.let {
                        when (it) {
                            true -> STATE_DISAPPROVE_OPTIONAL
                            false -> STATE_APPROVE_OPTIONAL
                            else -> STATE_DISAPPROVE_REQUIRED
                        }
                    }
                }
                else -> STATE_DISAPPROVE_REQUIRED
            }

            // The subtitle shows the incomplete message only while required approval is pending,
            // otherwise the completed one.
            result.meta?.data?.message?.let {
                list.add(
                    SubtitleItem(
                        when (state) {
                            STATE_APPROVE_REQUIRED -> it.incompleted
                            else -> it.completed
                        }
                    )
                )
            }
            result.meta?.data?.detail?.let { data ->
                list.add(
                    Margin(
                        8
                    )
                )
                // The link opens the detail url in a web view; a missing title or url becomes an
                // empty string.
                list.add(
                    SimpleLink(
                        title = data.title ?: "",
                        action = {
                            startActivity(
                                BaseWebViewActivity.newIntent(
                                    this@ServiceUseAgreementActivity,
                                    null,
                                    data.url ?: ""
                                )
                            )
                        }
                    )
                )
            }

            list.add(Margin(32))

            // Each load replaces the previous TermApprovals, so checkbox choices are rebuilt from
            // the server's approval flags rather than kept.
            val termApprovals = TermApprovals().apply {
                type = result.meta?.termType
            }
            this@ServiceUseAgreementActivity.termApprovals = termApprovals

            when (state) {
                STATE_APPROVE_REQUIRED -> {
                    // One Approval per term, required and optional alike, seeded with the server's
                    // flag; each checkbox closure captures its own Approval object.
                    val approvals = mutableListOf<TermApprovals.Approval>()
                    mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
                        result.terms?.forEach { term ->
                            val approval =
                                TermApprovals.Approval(term.id, term.approval)
                            approvals += approval
                            add(
                                SimpleCheckBox2(
                                    title = term.title,
                                    checked = { approval.approval },
                                    action = {
                                        approval.approval = it
                                        adapter.notifyDataSetChanged()
                                        updateButtonUi()
                                    }
                                )
                            )
                        }
                        // Assigned after the loop so the array holds every term's Approval before
                        // any agree-all row reads it.
                        termApprovals.approvals = approvals.toTypedArray()
                        // At this point size counts only the term checkboxes, so the agree-all row
                        // and its margins appear only when there are two or more terms.
                        if (size > 1) {
                            add(0, Margin(12, R.color.white))
                            add(Margin(12, R.color.white))
                            add(Margin(12))
                            // The agree-all row is checked only when every term, optional
                            // included, is approved; toggling it sets all of them and refreshes
                            // the list and the ok button.
                            add(
                                SimpleCheckBox2(
                                    getString(R.string.text_agree_service_clause),
                                    checked = {
                                        this@ServiceUseAgreementActivity.termApprovals?.approvals?.all { it.approval } ?: false
                                    },
                                    action = { checked ->
                                        this@ServiceUseAgreementActivity.termApprovals?.approvals?.forEach {
                                            it.approval = checked
                                        }
                                        adapter.notifyDataSetChanged()
                                        updateButtonUi()
                                    }
                                )
                            )
                        }
                    }.also { list.addAll(it) }

                    // The optional-term note appears only when at least one term is not required.
                    if (result.terms?.any { !it.required } == true) {
                        list.add(Description(R.string.service_use_option_message))
                    }

                    okButton.isVisible = true
                    // Sets the initial enabled state, because the server may already have marked
                    // some required terms approved.
                    updateButtonUi()
                }
                else -> {
                    list.add(SectionHeader(R.string.service_use_optional_title))

                    // Pair of heading text and warning: for the required withdrawal, the required
                    // term titles joined by newlines with the page's warning; otherwise the single
                    // termId term's title with that term's own warning.
                    val disapprovalMessage = when (state) {
                        STATE_DISAPPROVE_REQUIRED -> {
                            val text =
                                result.terms?.filter { it.required }?.joinToString("\n") {
                                    it.title
                                } ?: ""
                            val message = result.meta?.data?.disapprovalWarning ?: ""
                            text to message
                        }
                        else -> {
                            val text =
                                result.terms?.firstOrNull { it.id == termId }?.title ?: ""
                            val message =
                                result.terms?.firstOrNull { it.id == termId }?.data?.disapprovalWarning
                                    ?: ""
                            text to message
                        }
                    }
                    list.add(Margin(12, R.color.white))
                    list.add(
                        SimpleTwoLineThin(
                            disapprovalMessage.first,
                            disapprovalMessage.second
                        )
                    )
                    list.add(Margin(12, R.color.white))
                    list.add(Margin(12))

                    // Approving an optional term needs the checkbox ticked, so the ok button
                    // starts disabled and follows the checkbox.
                    if (state == STATE_APPROVE_OPTIONAL) {
                        list.add(
                            SimpleCheckBox2(
                                getString(R.string.service_use_approve_optional_term),
                                action = {
                                    okButton.isEnabled = it
                                }
                            )
                        )
                        okButton.isVisible = true
                        okButton.isEnabled = false
                    } else {
                        // Withdrawal needs the confirmation checkbox ticked before the cancel
                        // button is enabled.
                        list.add(
                            SimpleCheckBox2(
                                getString(R.string.service_use_confirm),
                                action = {
                                    cancelButton.isEnabled = it
                                }
                            )
                        )
                        cancelButton.isVisible = true
                        cancelButton.isEnabled = false
                    }
                }
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The flag is lowered whatever the result code, so backing out of the web view allows a
        // new attempt.
        if (requestCode == REQUEST_CODE_GUARDIAN) {
            isConfirming.set(false)
            val guardianToken = data?.getStringExtra("guardian_token")
            // Without a guardian token nothing is submitted and only a toast is shown.
            if (guardianToken != null) {
                submitApprovals(guardianToken)
            } else {
                Toast.makeText(this, R.string.error_guardian_agree, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Other request codes are passed to the base class untouched.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Reads the extras and starts the terms request and under-age check each time the content view
     * is set.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        termType = intent?.getStringExtra(EXTRA_TERM_TYPE)
        termId = intent?.getIntExtra(EXTRA_TERM_ID, NO_ID) ?: NO_ID

        // With no term type the terms are never requested, and checkUnderAge also returns early.
        termType?.let { termType ->
            api.getServiceTerms(termType, "all").subscribe(
                { result ->
                    result.meta?.let { meta ->
                        updatePage(true) {
                            common.name = meta.title
                            common.page = "agreement"
                            // The tracking section is the term type without underscores, e.g. a_b
                            // becomes ab.
                            common.section = meta.termType.replace("_", "")
                        }
                    }
                    // Stored only on success; on error the result stays null and the list stays
                    // empty.
                    this@ServiceUseAgreementActivity.result = result
                },
                {
                    showError(it)
                }
            ).addTo(disposables)
        }
        checkUnderAge()
    }

    /**
     * Chooses the payload by state: the checkbox-backed approvals for required terms, or a single
     * true approval for termId; any other state yields null, which postTerms ignores.
     */
    private fun submitApprovals(guardianToken: String? = null) {
        val termApprovals = when (state) {
            STATE_APPROVE_REQUIRED -> {
                this.termApprovals
            }
            STATE_APPROVE_OPTIONAL -> {
                TermApprovals(
                    type = termType,
                    approvals = arrayOf(
                        TermApprovals.Approval(
                            termId,
                            true
                        )
                    )
                )
            }
            else -> null
        }
        // In STATE_APPROVE_REQUIRED this writes onto the shared termApprovals object; with no
        // guardian flow the token is null.
        termApprovals?.guardianToken = guardianToken
        postTerms(termApprovals)
    }

    private fun postTerms(termApprovals: TermApprovals?) {
        if (termApprovals != null) {
            // For the guardian flow onActivityResult has lowered the flag already, so this
            // compareAndSet succeeds.
            if (isConfirming.compareAndSet(false, true)) {
                api.setTerms(termApprovals).doFinally {
                    isConfirming.set(false)
                }.subscribe(
                    {
                        // A withdrawal shows a confirmation dialog and finishes on dismiss; an
                        // approval finishes with RESULT_OK at once.
                        when (state) {
                            STATE_DISAPPROVE_OPTIONAL -> {
                                AlertDialog.Builder(this@ServiceUseAgreementActivity)
                                    .setMessage(R.string.service_use_disapproval_completed)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setOnDismissListener {
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    }.show()
                            }
                            else -> {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    },
                    {
                        showError(it)
                    }
                ).addTo(disposables)
            }
        }
    }
}
