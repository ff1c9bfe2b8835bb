/*
 * Runs the terms step of SDK sign-in. The success and failure modes only hand a result back and
 * finish. The other modes fetch terms from the app server, show them as checkboxes, and enable the
 * button once every required term is checked. At the same time the activity gets an access token
 * and asks the server for an under-age check, which decides whether the button opens the guardian
 * screen or submits. Submitting either signs up with the approvals and then registers an instance
 * (MODE_SIGN_UP), or posts the approvals for an existing user.
 */
package com.kakao.i.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.Keep
import androidx.annotation.StringDef
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.app.items.CheckItemEULA
import com.kakao.i.appserver.getApi
import com.kakao.i.appserver.request.SignUpBody
import com.kakao.i.appserver.request.TermApprovals
import com.kakao.i.appserver.response.Terms
import com.kakao.i.databinding.KakaoiSdkActivityEulaBinding
import com.kakao.i.kapi.KakaoIAuthenticator
import com.kakao.i.util.maskWithAsterisks
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import io.reactivex.Single

@Keep
class SdkSignInActivity : BaseActivity() {
    private object StringSet {
        const val client_id = "client_id"
        const val REDIRECT_URL_POSTFIX = "://oauth"
        const val RT = "RT"
        const val REDIRECT_URL_PREFIX = "kakao"
        const val redirect_uri = "redirect_uri"
        const val response_type = "response_type"
        const val code = "code"
    }

    /**
     * Lint restricts the mode argument of newIntent to the five MODE_ constants. SOURCE retention
     * means the annotation does not exist at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(MODE_TERMS_APPROVE, MODE_SIGN_UP, MODE_SUCCESS, MODE_FAIL, MODE_FAIL_UNAUTHORIZED)
    @Keep
    annotation class SignInMode

    /**
     * Pairs a server term with its check state. The row callbacks, the all-checkbox and submit all
     * read and write the same objects, so isChecked here is what gets sent.
     */
    inner class TermViewModel(val term: Terms.Term, var isChecked: Boolean = false)

    @Keep
    companion object {
        const val ACCESS_TOKEN = "ACCESS_TOKEN"
        const val REFRESH_TOKEN = "REFRESH_TOKEN"
        const val APP_USER_ID = "APP_USER_ID"
        const val SIGN_IN_MODE = "SIGN_IN_MODE"

        const val MODE_TERMS_APPROVE = "MODE_TERMS_APPROVE"
        const val MODE_SIGN_UP = "MODE_SIGN_UP"
        const val MODE_SUCCESS = "MODE_SUCCESS"
        const val MODE_FAIL = "MODE_FAIL"
        const val MODE_FAIL_UNAUTHORIZED = "MODE_FAIL_UNAUTHORIZED"

        /**
         * Matched in onActivityResult to pick up the guardian token returned by
         * SdkUnder14Activity.
         */
        private const val REQUEST_CODE_GUARDIAN = 779

        val LOG get() = Timber.tag("SdkSignInActivity")

        /**
         * Null tokens and an appUserId of 0 are left out of the extras, so the getters below fall
         * back to SDK values. For example, newIntent(ctx, MODE_SIGN_UP) carries only SIGN_IN_MODE.
         */
        @JvmOverloads
        fun newIntent(
            context: Context,
            @SignInMode mode: String,
            accessToken: String? = null,
            refreshToken: String? = null,
            appUserId: Long = 0,
        ): Intent {
            return Intent(context, SdkSignInActivity::class.java).apply {
                if (accessToken != null) putExtra(ACCESS_TOKEN, accessToken)
                if (refreshToken != null) putExtra(REFRESH_TOKEN, refreshToken)
                if (appUserId != 0L) putExtra(APP_USER_ID, appUserId)
                putExtra(SIGN_IN_MODE, mode)
            }
        }
    }

    private val kakaoIAuthenticator by lazy {
        KakaoIAuthenticator.with(KakaoI.getKakaoSdkPhase())
    }
    private val compositeDisposable = CompositeDisposable()

    private lateinit var mode: String

    lateinit var binding: KakaoiSdkActivityEulaBinding
    var termList = emptyList<TermViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The mode extra is required. Without it this line throws before any view exists.
        mode = intent.getStringExtra(SIGN_IN_MODE)!!
        Timber.tag("SignInActivity").d("SIGN_IN_MODE : $mode")

        // These modes finish before inflation, so binding stays uninitialized and no terms request
        // is made.
        if (mode == MODE_FAIL || mode == MODE_FAIL_UNAUTHORIZED) {
            finishWithResult(RESULT_CANCELED)
            return
        } else if (mode == MODE_SUCCESS) {
            finishWithResult(RESULT_OK)
            return
        }

        binding = KakaoiSdkActivityEulaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showCloseButton()
        KakaoI.getConfig().introTitle { binding.titleView.text = it }.addTo(compositeDisposable)
        KakaoI.getConfig().introDescription { binding.descriptionView.text = it }.addTo(compositeDisposable)
        binding.checkboxAll.run {
            KakaoI.getAppName()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            setText(R.string.kakaoi_sdk_text_agree_service_clause)
            // Copies the all-checkbox state into every term, required or optional, then redraws
            // the rows and rechecks the button.
            setOnClickListener {
                for (term in termList) {
                    term.isChecked = binding.checkboxAll.isChecked
                }
                binding.recyclerView.adapter?.notifyDataSetChanged()
                updateButtonEnabled()
            }
        }
        if (mode == MODE_TERMS_APPROVE) {
            binding.button.text = getString(R.string.kakaoi_sdk_confirm)
        }
        // termList is still empty here, so the button starts disabled until terms arrive.
        updateButtonEnabled()

        title = null

        // The headers come only from intent extras. If the request fails or returns no terms, user
        // properties are cleared and the activity cancels.
        val termsDisposable = getApi().getTerms(getAuthorization(), getKakaoIUser())
            .map { it.terms }
            .subscribeBy(
                onError = {
                    KakaoI.disposeUserProperties()
                    finishWithResult(Activity.RESULT_CANCELED)
                },
                onSuccess = { terms ->
                    if (terms.isNotEmpty()) {
                        termList = terms.map {
                            TermViewModel(term = it)
                        }
                        binding.recyclerView.adapter = KKAdapter.newInstance(
                            termList.map { term ->
                                CheckItemEULA(term) { _, isChecked ->
                                    term.isChecked = isChecked
                                    updateButtonEnabled()
                                    // The all-checkbox turns on only when every row is checked,
                                    // optional ones included. The button needs only the required
                                    // ones.
                                    binding.checkboxAll.isChecked = termList.all { it.isChecked }
                                }
                            }
                        )
                        updateButtonEnabled()
                    } else {
                        KakaoI.disposeUserProperties()
                        finishWithResult(Activity.RESULT_CANCELED)
                    }
                }
            )
        termsDisposable.addTo(compositeDisposable)
        // Runs alongside the terms request. The button's click action is assigned only in
        // checkUnder14, once the age check returns.
        token()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LOG.w(it)
                    showError(it)
                },
                onSuccess = { accessToken ->
                    checkUnder14(accessToken)
                }
            ).addTo(compositeDisposable)
    }

    /**
     * An empty list yields null, so the button is disabled. If terms exist but none is required,
     * the filtered list is empty, all() is true, and the button is enabled. Example: one required
     * term checked and one optional term unchecked gives an enabled button.
     */
    internal fun updateButtonEnabled() {
        binding.button.isEnabled =
            termList.takeIf { it.isNotEmpty() }?.filter { it.term.required }?.all { it.isChecked } == true
    }

    override fun onDestroy() {
        // Cancels pending requests so their callbacks do not touch views after destruction.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only RESULT_OK with a token submits. Otherwise the screen stays, and the button
            // still opens the guardian screen.
            REQUEST_CODE_GUARDIAN -> {
                val token = data?.getStringExtra("GUARDIAN_TOKEN")
                LOG.d("GUARDIAN : ${token?.maskWithAsterisks()}")
                if (resultCode == Activity.RESULT_OK && token != null) {
                    submit(token)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Sets the button's click action from the server's answer. On error the button retries this
     * check instead of submitting. underAge is compared with true, so a null answer is treated as
     * not under age.
     */
    private fun checkUnder14(accessToken: String) {
        getApi().checkUnderAge(accessToken).subscribeBy(
            onError = {
                LOG.w(it)
                showError(it)
                binding.button.setOnClickListener { checkUnder14(accessToken) }
            },
            onSuccess = { response ->
                if (response.underAge == true) {
                    binding.button.text = getString(R.string.kakaoi_sdk_signup_under_14)
                    binding.button.setOnClickListener {
                        val intent = SdkUnder14Activity.newIntent(this, response.guardianUrl)
                        startActivityForResult(intent, REQUEST_CODE_GUARDIAN)
                    }
                } else {
                    binding.button.setOnClickListener { submit() }
                }
            }
        ).addTo(compositeDisposable)
    }

    /**
     * Without a guardian token this is the ordinary submit. After the guardian flow it carries
     * that token. Any mode other than MODE_SIGN_UP that reaches here posts approvals instead.
     */
    fun submit(guardianToken: String? = null) {
        Timber.d("submit() ${guardianToken?.maskWithAsterisks()} $mode")
        if (mode == MODE_SIGN_UP) {
            // termIds and approvals are built from the same termList in the same order, so index i
            // refers to one term in both.
            val termIds = termList.map { it.term.id }.toIntArray()
            val approvals = termList.map { it.isChecked }.toBooleanArray()
            signUp(termIds, approvals, guardianToken)
        } else {
            val termApprovals = TermApprovals().apply {
                approvals = termList.map { TermApprovals.Approval(it.term.id, it.isChecked) }.toTypedArray()
                this.guardianToken = guardianToken
            }
            // Success finishes with RESULT_OK. Failure only shows a toast and leaves the screen
            // open for another try.
            getApi().setTerms(termApprovals, getAuthorization(), getKakaoIUser())
                .subscribeBy(
                    onError = { showError(it) },
                    onSuccess = { finishWithResult(Activity.RESULT_OK) }
                )
                .addTo(compositeDisposable)
        }
    }

    /**
     * Gets a fresh access token, then builds the sign-up call inside defer so the token is written
     * into the body before the request is created. On error the activity finishes without calling
     * setResult.
     */
    private fun signUp(
        termIds: IntArray,
        approvals: BooleanArray,
        guardianToken: String?,
    ) {
        val body = SignUpBody().apply {
            // approvals[i] depends on the two arrays having equal length, which submit guarantees.
            approvedTerms = termIds.mapIndexed { i, id ->
                SignUpBody.ApprovedTerm(id, approvals[i])
            }.toMutableList()
            this.guardianToken = guardianToken
        }

        token()
            .subscribeOn(Schedulers.computation())
            .flatMap { accessToken ->
                Single.defer {
                    body.accessToken = accessToken
                    getApi().signUpSDK(body)
                }
            }
            .doOnSubscribe { showProgressDialog() }
            .doFinally { dismissProgressDialog() }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    showError(it)
                    finish()
                },
                onSuccess = {
                    val wakeupDetector = KakaoI.getSuite().wakeupDetector
                    KakaoI.getAgent().wakeupDisabled = !wakeupDetector.isSupported()
                    addInstanceAndFinish()
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Registers this app instance for the signed-up user. If an AIID is already stored, user
     * properties are cleared before the new id replaces it. The wake word is reset, and both the
     * string id and the numeric REG_APP_ID are saved before finishing OK.
     */
    private fun addInstanceAndFinish() {
        getApi().addInstance(getAuthorization(), getKakaoIUser())
            .subscribeBy(
                onError = { showError(it) },
                onSuccess = { app ->
                    if (!KakaoI.getAIID().isNullOrEmpty()) {
                        KakaoI.disposeUserProperties()
                    }
                    val wakeWordDetector = KakaoI.getWakeWordDetector()
                    wakeWordDetector.clearWakeWord()
                    KakaoI.setAIID(app.idString)
                    KakaoI.getSuite().favor.set("REG_APP_ID", app.idNumber)
                    finishWithResult(Activity.RESULT_OK)
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Every exit goes through here. On RESULT_OK it also enables KakaoI and starts the optional
     * EXTRA_NEXT_INTENT the caller chained.
     */
    private fun finishWithResult(resultCode: Int) {
        Timber.d("finishWithResult() $resultCode")
        if (resultCode == Activity.RESULT_OK) {
            KakaoI.setEnabled(true)
            // API 33 added the typed getter. Older versions read a Parcelable and cast it, so a
            // non-Intent value becomes null.
            val nextIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("EXTRA_NEXT_INTENT", Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("EXTRA_NEXT_INTENT") as? Intent
            }
            if (nextIntent != null) {
                LOG.d("finishWithResult : $resultCode, $nextIntent")
                startActivity(nextIntent)
            }
        }
        setResult(resultCode)
        finish()
    }

    /**
     * Either takes an existing token, or first tries requestAuthCodeInHouse. If that errors it
     * falls back to requestAuthCode with this activity, and the resulting auth code is exchanged
     * for an access token.
     */
    private fun token(): Single<String> {
        return if (KakaoI.getConfig().useConnectWebAuth) {
            // Here an access token must come from the extra or the SDK. Without one the
            // subscriber gets a NullPointerException as its error.
            Single.fromCallable { getAccessToken()!! }
        } else {
            kakaoIAuthenticator.requestAuthCodeInHouse(applicationContext, getRefreshToken())
                .onErrorResumeNext {
                    LOG.d("token() onErrorResumeNext")
                    kakaoIAuthenticator.requestAuthCode(this@SdkSignInActivity, getRefreshToken())
                }
                .flatMap { authCode ->
                    LOG.d("token() flatMap = ${authCode.maskWithAsterisks()}")
                    kakaoIAuthenticator.issueAccessTokenByAuthCode(applicationContext, authCode)
                }
        }
    }

    private fun getAccessToken(): String? {
        val preset = intent.getStringExtra(ACCESS_TOKEN)
        LOG.d("SdkSignInActivity getAccessToken() = ${preset?.maskWithAsterisks()}")
        // A missing or empty extra falls back to the token held by KakaoI.
        return if (preset.isNullOrEmpty()) {
            KakaoI.getAccessToken()
        } else {
            preset
        }
    }

    private fun getRefreshToken(): String? {
        val preset = intent.getStringExtra(REFRESH_TOKEN)
        LOG.d("SdkSignInActivity getRefreshToken() = ${preset?.maskWithAsterisks()}")
        // Same fallback rule as getAccessToken: an empty extra counts as absent.
        return if (preset.isNullOrEmpty()) {
            KakaoI.getRefreshToken()
        } else {
            preset
        }
    }

    private fun getAppUserId(): Long? {
        val preset = intent.getLongExtra(APP_USER_ID, 0)
        LOG.d("SdkSignInActivity getAppUserId() = $preset")
        return if (preset != 0L) {
            preset
        } else {
            KakaoI.getAppUserId()
        }
    }

    /**
     * Unlike getAccessToken, this never falls back to the SDK token and returns null when the
     * extra is absent.
     */
    private fun getAuthorization(): String? {
        val preset = intent.getStringExtra(ACCESS_TOKEN)
        LOG.d("SdkSignInActivity getAuthorization() = ${preset?.maskWithAsterisks()}")
        return if (preset == null) {
            null
        } else {
            "Bearer $preset"
        }
    }

    private fun getKakaoIUser(): String? {
        val preset = intent.getLongExtra(APP_USER_ID, 0)
        LOG.d("SdkSignInActivity getKakaoIUser() = $preset")
        // An id of 42 gives "AU 42". A missing extra or 0 gives null.
        return if (preset != 0L) {
            "AU $preset"
        } else {
            null
        }
    }

    /**
     * Every error shows the same network toast, whatever its cause; the exception itself is only
     * logged.
     */
    private fun showError(e: Throwable) {
        Timber.tag("SignInActivity").e(e)
        Toast.makeText(this, R.string.kakaoi_sdk_unstable_network_connection, Toast.LENGTH_SHORT).show()
    }
}
