/*
 * Runs the terms-agreement step of sign-up. It fetches the term list and the user's under-age
 * status at the same time, shows one checkbox row per term plus an agree-all row, and enables the
 * confirm button once every required term is checked. TermViewModel keeps each term's checked
 * state in termList; both row types write to it, and loadItems reads it to rebuild the list.
 * Confirming either opens the guardian page for under-age users or sends the sign-up, then
 * registers an instance and opens the privacy screen. Failed requests show a dialog that sends the
 * user back to MainActivity.
 */
package com.kakao.i.connect.main.signup

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.request.SignUpBody
import com.kakao.i.appserver.response.CheckUnderAgeResult
import com.kakao.i.appserver.response.Terms
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.databinding.ActivityEulaBinding
import com.kakao.i.connect.databinding.ListItemCheckboxLeftBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.KakaoAccountWebViewActivity
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.util.StringUtils

import timber.log.Timber

class EULAActivity : BaseSettingListActivity() {

    companion object {
        /**
         * Both request codes must stay distinct because onActivityResult routes on them and passes
         * any other code to super.
         */
        private const val REQUEST_CODE_GUARDIAN = 779
        private const val REQUEST_PRIVACY_PROTECTION = 4

        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, EULAActivity::class.java)
        }
    }

    /**
     * isChecked is mutable so that the rows can flip it in place; the rebuilt list then reads the
     * same objects.
     */
    data class TermViewModel(val term: Terms.Term, var isChecked: Boolean = false)

    inner class TermItem(private val item: TermViewModel) :
        SettingsAdapter.ViewInjector<ListItemCheckboxLeftBinding> {

        @SuppressLint("SetTextI18n")
        override fun inject(binding: ListItemCheckboxLeftBinding) {
            with(binding.checkbox) {
                // The title gets the required or optional label appended, chosen by term.required.
                text = item.term.title + " " + getString(
                    if (item.term.required) R.string.clause_required else R.string.clause_optional
                )
                setOnClickListener {
                    trackClick {
                        click.copy = "개별약관동의"
                        click.layer("agree", "single")
                    }
                    // CompoundButton toggles its own state before the click listener runs, so
                    // isChecked here is already the new value. reloadItems then rebuilds the rows,
                    // which redraws the agree-all box and re-evaluates the button.
                    item.isChecked = isChecked
                    reloadItems()
                }
                isChecked = item.isChecked
            }
            with(binding.button) {
                // Terms without a viewable document get no detail button
                if (StringUtils.equals((item.term.format), "none")) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        startActivity(EULADetailActivity.newIntent(this@EULAActivity, item.term.id))
                    }
                }
            }
        }

        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemCheckboxLeftBinding =
            { layoutInflater, viewGroup, b -> ListItemCheckboxLeftBinding.inflate(layoutInflater, viewGroup, b) }
    }

    inner class AllCheckItem : SettingsAdapter.ViewInjector<ListItemCheckboxLeftBinding> {
        @SuppressLint("SetTextI18n")
        override fun inject(binding: ListItemCheckboxLeftBinding) {
            with(binding.checkbox) {
                setText(R.string.text_agree_service_clause)
                // Ticked only when every term is checked. Unticking a single term therefore
                // unticks this row on the next reload.
                isChecked = termList.all { it.isChecked }
                setOnClickListener {
                    trackClick {
                        click.copy = "약관전체동의"
                        click.layer("agree", "all")
                    }
                    val checked = isChecked
                    // Copies the new state to every term, required and optional alike, so agreeing
                    // to all can also clear all.
                    termList.forEach { it.isChecked = checked }
                    reloadItems()
                }
            }
            binding.button.visibility = View.INVISIBLE
        }

        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemCheckboxLeftBinding =
            { layoutInflater, viewGroup, b -> ListItemCheckboxLeftBinding.inflate(layoutInflater, viewGroup, b) }
    }

    override val tiaraPage = Tiara.pageOf("이용약관", "terms", "signin")

    /**
     * Set while a terms fetch or a confirm is in flight. While it is true, updateButton keeps the
     * button disabled.
     */
    private var isLoading = false

    override val binding: ActivityEulaBinding by lazy { ActivityEulaBinding.inflate(layoutInflater) }

    /**
     * Filled once by getTerms. Read by the rows, updateButton and signUp, so it is the only record
     * of what the user agreed to.
     */
    private val termList = arrayListOf<TermViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.clause)
        setRequestPermissionOnResume(false)
    }

    /**
     * Activity calls this after the content view is set. Starting both requests here means
     * binding.buttons exists when their results arrive on the main thread. The two requests do not
     * wait for each other.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        checkUnderAge()
        getTerms()
    }

    private fun checkUnderAge() {
        // A missing token is sent as an empty string rather than skipping the call. A rejected
        // check then lands in reject().
        val accessToken = KakaoI.getAccessToken() ?: ""
        api
            .checkUnderAge(accessToken)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { result -> setupUnderAge(result) },
                onError = {
                    Timber.e(it)
                    reject()
                }
            )
            .addTo(disposables)
    }

    private fun getTerms() {
        setLoading(true)

        api
            .getTerms()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                setLoading(false)

                val list = it.terms

                // Nothing to agree to: sign up right away
                if (list.isNullOrEmpty()) {
                    // This path does not use the under-age result, so signUp runs without a
                    // guardian token.
                    signUp()
                } else {
                    // Uses addAll with no clear. The list holds the terms from the one fetch made
                    // in onContentChanged.
                    termList.addAll(list.map { term -> TermViewModel(term) })
                    reloadItems()
                }
            }, {
                // A failed terms fetch shows the sign-up failure dialog, as a failed under-age
                // check does.
                Timber.e(it)
                reject()
            })
            .addTo(disposables)
    }

    /**
     * The dialog cannot be cancelled, so the confirm button is its only exit. That button clears
     * user properties and starts MainActivity with CLEAR_TASK and NEW_TASK, which drops this
     * activity from the back stack.
     */
    private fun reject() {
        AlertDialog
            .Builder(this)
            .setMessage(R.string.signing_up_failed)
            .setCancelable(false)
            .setPositiveButton(R.string.confirm) { _, _ ->
                KakaoI.disposeUserProperties()
                com.kakao.sdk.user.UserApiClient.d.a().i { e ->
                    e?.run {
                        Timber.e(e, "logout fail. Tokens are deleted from SDK")
                    } ?: Timber.d("logout success. Tokens are deleted from SDK")
                }
                startActivity(Intent(ConnectApp.appContext, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK.or(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
            .show()
    }

    private fun setLoading(flag: Boolean) {
        isLoading = flag
        updateButton()
    }

    /**
     * The click listener is only attached once the under-age check succeeds. The branch order
     * matters: an under-age user goes to the guardian page before the token or AIID is checked.
     * Otherwise a blank token or an existing AIID rejects, and only the remaining case signs up
     * directly.
     */
    internal fun setupUnderAge(result: CheckUnderAgeResult) {
        val underAge = result.underAge
        binding.buttons.setText(if (underAge) R.string.do_register_underage else R.string.confirm)
        binding.buttons.setOnClickListener { view ->
            setLoading(true)
            trackClick {
                click.copy = (view as? TextView)?.text?.toString() ?: "확인"
                click.layer("confirm")
            }
            if (underAge) {
                val intent = KakaoAccountWebViewActivity.newIntent(this, result.guardianUrl)
                // The result comes back in onActivityResult, which passes the guardian_token extra
                // to signUp.
                startActivityForResult(intent, REQUEST_CODE_GUARDIAN)
            } else if (StringUtils.isBlank(KakaoI.getAccessToken())) {
                reject()
                Timber.d("AccessToken is empty")
            } else if (StringUtils.isNotBlank(KakaoI.getAIID())) {
                reject()
                Timber.d("AIID is already exist : ${KakaoI.getAIID()}")
            } else {
                signUp()
            }
        }
    }

    private fun signUp(guardianToken: String? = null) {
        // Every term is sent with its own flag, including unchecked optional ones. For example,
        // terms A (required, checked) and B (optional, unchecked) are sent as [A=true, B=false].
        val approvedTerms = arrayListOf<SignUpBody.ApprovedTerm>()
        termList.forEach {
            approvedTerms.add(SignUpBody.ApprovedTerm(it.term.id, it.isChecked))
        }
        val body = SignUpBody().apply {
            accessToken = KakaoI.getAccessToken()
            this.approvedTerms = approvedTerms
            this.guardianToken = guardianToken
        }

        api.signUp(body)
            .flatMap {
                api.addInstance()
            }
            .subscribe({ instance ->
                KakaoI.setAIID(instance.idString)
                KakaoI.getSuite().favor.set("REG_APP_ID", instance.idNumber)
                // the app's instance is set: the assistant is switched on, as SaveAiidAndCheckName does
                KakaoI.setEnabled(true)
                startActivityForResult(
                    PrivacyProtectionActivity.newIntent(this),
                    REQUEST_PRIVACY_PROTECTION
                )
            }, {
                Timber.e(it)
                reject()
            })
            .addTo(disposables)
    }

    // Enabled once every required term is checked and nothing is loading
    private fun updateButton() = with(binding.buttons) {
        // With terms A (required, checked), B (required, unchecked) and C (optional), the filter
        // keeps A and B, and all() fails on B, so the button is disabled. When termList is empty,
        // all() is true and only isLoading decides.
        isEnabled = !isLoading && termList.filter { it.term.required }.all { it.isChecked }
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return arrayListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // An empty termList yields no rows, so nothing is shown before the fetch completes.
            termList.takeIf { it.isNotEmpty() }?.let { terms ->
                add(Margin(12, R.color.white))
                addAll(terms.map { TermItem(it) })
                add(Margin(12, R.color.white))
                add(Margin(12))
                add(Margin(4, R.color.white))
                add(AllCheckItem())
                add(Margin(4, R.color.white))
            }
        }.also { updateButton() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_PRIVACY_PROTECTION -> {
                // The privacy screen's result code is passed straight to this activity's caller,
                // and sign-up ends here.
                setResult(resultCode)
                finish()
            }
            // A null intent or a missing token both fall through to the toast. That path clears
            // loading so the user can press confirm and try again.
            REQUEST_CODE_GUARDIAN -> data?.getStringExtra("guardian_token")?.let {
                signUp(it)
            } ?: Toast.makeText(this, R.string.error_guardian_agree, Toast.LENGTH_SHORT).run {
                show()
                setLoading(false)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
