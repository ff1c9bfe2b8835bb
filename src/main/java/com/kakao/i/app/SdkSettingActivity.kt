/*
 * Builds a settings screen as a RecyclerView of ViewInjector items that `load()` rebuilds from
 * scratch. It clears `fetcher`, lets `associateData` append each section, adds the bottom item and
 * notifies the adapter. Section builders that show server data register a fetch function in
 * `fetcher`. `fetcherInvoke` runs those on resume and when the main switch turns on, and the view
 * model's LiveData then fills the items. The "melon" account link is prepared through `api`, then
 * a login activity is started for a result, and `onActivityResult` completes the link and
 * refetches. Rx subscriptions go into `compositeDisposable`, which is disposed in `onDestroy`.
 */
package com.kakao.i.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.app.KKAdapter.ViewInjector
import com.kakao.i.app.items.AccountLink
import com.kakao.i.app.items.AccountLinksItem
import com.kakao.i.app.items.BottomItem
import com.kakao.i.app.items.Divider
import com.kakao.i.app.items.IAccountLinkMelonListener
import com.kakao.i.app.items.IAccountLinkTalkListener
import com.kakao.i.app.items.Margin
import com.kakao.i.app.items.RecommendationsItem
import com.kakao.i.app.items.SwitchItem
import com.kakao.i.app.items.TextItem
import com.kakao.i.app.items.TitleObserveValueItem
import com.kakao.i.app.items.TitleValueItem
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.auth.AuthType
import com.kakao.i.databinding.KakaoiSdkActivityHeyKakaoSettings2Binding
import com.kakao.i.extension.toast
import com.kakao.i.kapi.KakaoIAuthenticator
import com.kakao.i.util.StringUtils
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.Collections

/**
 * The class is open so that subclasses can replace the binding, the RecyclerView and the section
 * builders to change the layout and the sections shown.
 */
@Keep
open class SdkSettingActivity : BaseActivity() {

    companion object {
        /**
         * Each read builds a new tagged tree. Callers get a tagged logger without holding a field.
         */
        val LOG: Timber.Tree
            get() = Timber.tag("SettingsActivity")

        /**
         * Request code for screens whose result is ignored. `onActivityResult` has no branch for
         * it, so returning from those screens does nothing.
         */
        const val REQUEST_NOTHING = 400
        const val REQUEST_WITHDRAW = 321 // 카카오 i 탈퇴
        const val REQUEST_WUW = 466 // 호출명령어 설정

        private const val REQUEST_LOGIN_WITH_KAKAO = 715 // 카카오 계정으로 가입
        private const val REQUEST_AGREEMENT_MELON = 819 // 멜론 계정연동
        private const val REQUEST_LOGIN_WITH_MELON = 417 // 멜론 아이디 로그인

        /**
         * Maps a provider name to its path. It lives in the companion, so it is shared by every
         * instance. It is empty until `observeData` receives the first account link list.
         */
        var accountLinkMap = mapOf<String, String>()

        /**
         * Falls back to the key itself when there is no mapping. For example, `getPath("melon")`
         * returns "melon" before the links have loaded.
         */
        internal fun getPath(key: String): String {
            return accountLinkMap[key] ?: key
        }

        fun newIntent(context: Context) = Intent(context, SdkSettingActivity::class.java)
    }

    /**
     * Created lazily on the thread of its first use, which is the UI thread inside
     * `notifyDataSetChanged`. It only defers adapter notifications.
     */
    private val handler by lazy { Handler() }
    protected val adapter: KKAdapter = KKAdapter.newInstance()
    /**
     * A subclass that overrides `binding` with another binding type must also override
     * `recyclerView`. Otherwise the cast in the default `recyclerView` throws.
     */
    protected open val binding: ViewBinding by lazy {
        KakaoiSdkActivityHeyKakaoSettings2Binding.inflate(layoutInflater)
    }
    protected open val recyclerView: RecyclerView by lazy {
        (binding as KakaoiSdkActivityHeyKakaoSettings2Binding).recyclerView
    }
    protected val viewModel by viewModels<SdkSettingViewModel>()
    /**
     * Fetch callbacks collected while sections are built. `load()` clears the list first, so it
     * only ever holds fetches for the sections now on screen, in build order.
     */
    val fetcher = mutableListOf<() -> Unit>()
    private val compositeDisposable = CompositeDisposable()

    /**
     * Returns true only when the host app's package name is in the fixed list. It gates the relink
     * toast for error code 10403 in `observeData`.
     */
    private fun allowMelonIsolatedAccount(): Boolean {
        val allows = arrayOf(
            "com.lguplus.navi",
            "com.locnall.kimgisa.beta",
            "com.locnall.kimgisa"
        )
        val packageName = KakaoI.getSuite().packageInfo.packageName
        val result = allows.contains(packageName)
        Timber.tag("SettingsActivity").v("allowMelonIsolatedAccount $result")
        return result
    }

    private fun fetchRecommendations() {
        viewModel.fetchRecommendations()
    }

    private fun fetchSystemSync() {
        viewModel.fetchSystemSync()
    }

    /**
     * The switch reads `KakaoI.isEnabled()` through a lambda, so it shows the current state each
     * time it is bound. Toggling it goes through `setKakaoIEnable`, which forwards `action` and
     * rebuilds the list. The dimension is converted from px to dp for `Margin`.
     */
    protected open fun listOfGlobalOnOff(
        action: ((Boolean) -> Unit)? = null
    ): List<ViewInjector> = listOf(
        Divider(),
        SwitchItem(
            getString(R.string.kakaoi_sdk_hey_kakao),
            { KakaoI.isEnabled() },
            action = { _, checked -> setKakaoIEnable(checked, action) }
        ),
        Divider(),
        Margin(px2dp(resources.getDimension(R.dimen.kakaoi_sdk_setting_text_item_margin_top_bottom), this)),
        TextItem(getString(R.string.kakaoi_sdk_description_service, KakaoI.getAppName())),
        Margin(px2dp(resources.getDimension(R.dimen.kakaoi_sdk_setting_text_item_margin_top_bottom), this))
    )

    /**
     * Registers the recommendations fetch, so the item only gets data after the next
     * `fetcherInvoke`.
     */
    protected open fun listOfRecommendations(title: String? = null): List<ViewInjector> {
        fetcher.add(::fetchRecommendations)

        return mutableListOf<ViewInjector>().apply {
            add(
                RecommendationsItem(
                    viewModel.recommendations,
                    title
                )
            )
        }
    }

    /**
     * Sections depend on state. Wake word, tone and account link appear only while KakaoI is
     * enabled, and account link also needs a non-anonymous user. The info provider section always
     * appears, and withdraw appears only for non-anonymous users. For example, a disabled
     * anonymous user sees only the on/off block and the info provider row.
     */
    open fun associateData(result: MutableList<ViewInjector>) {
        // KakaoOnOff
        result.addAll(listOfGlobalOnOff())
        // Wuw
        if (KakaoI.isEnabled()) {
            result.addAll(listOfWuwControl())
            // KakaoToneAndVoice
            result.addAll(listOfToneAndVoice())

            // AccountLink
            if (notAnonymousUser()) {
                result.addAll(listOfAccountLink())
            }
        }

        // KakaoInfoPermissionProvider
        result.addAll(listOfInfoProvider())

        // Withdraw
        if (notAnonymousUser()) {
            result.addAll(listOfWithdraw())
        }
    }

    /**
     * Offers two login choices in a list dialog. Every path prepares the link on the server first
     * and only then starts the login screen for a result.
     */
    private fun loginMelon(link: AccountLink) {
        val items = ArrayAdapter<String>(this, android.R.layout.select_dialog_item)
        items.add(getString(R.string.kakaoi_sdk_melon_kakao_account_login))
        items.add(getString(R.string.kakaoi_sdk_melon_melon_account_login))

        // Shared error handler for all three prepare calls. Code 10403 shows the relink toast.
        // Code 201 completes the link straight away and refetches links. Anything else is logged
        // and shown as a network toast.
        val errorOnPrepare: (Throwable) -> Unit = { error ->
            when {
                ApiException.isCode(error, 10403) -> {
                    Toast.makeText(this, R.string.kakaoi_sdk_lost_link_try_relink, Toast.LENGTH_SHORT).show()
                }
                ApiException.isCode(error, 201) -> {
                    api.completeAccountLink(getPath("melon"))
                        .subscribeBy(
                            onSuccess = { fetchAccountLink() },
                            onError = { Timber.e(it) }
                        )
                }
                else -> {
                    Timber.e(error)
                    Toast.makeText(this, R.string.kakaoi_sdk_unstable_network_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }

        AlertDialog.Builder(this)
            .setNegativeButton(R.string.kakaoi_sdk_cancel) { dlg, _ -> dlg.dismiss() }
            .setAdapter(items) { _, which ->
                val selected = items.getItem(which)
                // The choice is matched by its label text. Any item other than the first label
                // falls through to the `else` branch.
                when {
                    StringUtils.equals(
                        selected,
                        getString(R.string.kakaoi_sdk_melon_kakao_account_login)
                    ) -> {
                        val result = link.result
                        if (result?.appUserId != null) { // 멀티 로그인 케이스 (멜론 탈퇴 후 선택적 재가입)
                            // Prepares with "agree" and passes the existing appUserId, so the
                            // agreement screen continues for that user.
                            api.prepareMelonAccountLink(link.provider.path, "agree")
                                .map { SdkMelonLoginActivity.newAgreementIntent(this, it, result.appUserId!!) }
                                .subscribeBy(
                                    onSuccess = { startActivityForResult(it, REQUEST_AGREEMENT_MELON) },
                                    onError = errorOnPrepare
                                )
                                .addTo(compositeDisposable)
                        } else {
                            // Runs token issuing and link preparation together, and builds the
                            // sign-up intent only when both succeed. If either fails,
                            // `errorOnPrepare` runs. The token comes from an auth code requested
                            // with the refresh token and then exchanged, keeping only the pair's
                            // second value.
                            Single.zip(
                                kakaoIAuthenticator.requestAuthCodeInHouse(applicationContext, KakaoI.getRefreshToken())
                                    .flatMap { kakaoIAuthenticator.issueTokenByAuthCode(applicationContext, it) }
                                    .flatMap { Single.just(it.second) },
                                api.prepareMelonAccountLink(link.provider.path, "authorize"),
                                BiFunction { token: String, prepare: MelonApiResult ->
                                    SdkMelonLoginActivity.newSignUpIntent(this, prepare, token)
                                }
                            )
                                .subscribeBy(
                                    onSuccess = { startActivityForResult(it, REQUEST_LOGIN_WITH_KAKAO) },
                                    onError = errorOnPrepare
                                )
                                .addTo(compositeDisposable)
                        }
                    }
                    else -> {
                        // Prepares with "login" and starts the plain login screen. The result
                        // arrives under `REQUEST_LOGIN_WITH_MELON`.
                        api.prepareMelonAccountLink(link.provider.path, "login")
                            .map { SdkMelonLoginActivity.newLoginIntent(this, it) }
                            .subscribeBy(
                                onSuccess = { startActivityForResult(it, REQUEST_LOGIN_WITH_MELON) },
                                onError = errorOnPrepare
                            )
                            .addTo(compositeDisposable)
                    }
                }
            }
            .show()
    }

    /**
     * Asks for confirmation before removing the "melon" link. The list is reloaded whether or not
     * the removal succeeds.
     */
    private fun logoutMelon(link: AccountLink) {
        AlertDialog.Builder(this)
            .setTitle(R.string.kakaoi_sdk_melon_logout_confirm_title)
            .setMessage(getString(R.string.kakaoi_sdk_melon_logout_confirm_message, KakaoI.getAppName()))
            .setPositiveButton(R.string.kakaoi_sdk_logout) { _, _ ->
                viewModel.removeAccountLink(getPath("melon"), "melon") {
                    if (it) {
                        Toast.makeText(
                            this,
                            getString(R.string.kakaoi_sdk_melon_logged_out, KakaoI.getAppName()),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Clears the cached result in place so the rebuilt item shows the
                        // logged-out state without a new fetch. This throws if `link.result` is
                        // null.
                        link.result!!.rawData = null
                        link.result!!.applications = emptyList()
                        load()
                    } else {
                        load()
                    }
                }
            }
            .setNegativeButton(R.string.kakaoi_sdk_cancel) { _, _ -> }
            .create().show()
    }

    /**
     * A null auth manager gives null, which is not ANONYMOUS, so that case counts as a
     * non-anonymous user.
     */
    private fun notAnonymousUser() =
        KakaoI.getAuthManager()?.authType != AuthType.ANONYMOUS

    /**
     * Observers are tied to this activity's lifecycle, so they only deliver while it is started.
     */
    private fun observeData() {
        viewModel.accountLinks.observe(this) { accountLinks ->
            val providers = accountLinks!!.map { it.provider }
            // Rebuilt on every emission. A null list throws at `!!`, and if two providers share a
            // name, the last one wins.
            accountLinkMap = Collections.unmodifiableMap(providers.associate { it.name to it.path })
        }

        viewModel.getAccountLinkError.observe(this) { throwable ->
            if (allowMelonIsolatedAccount() && ApiException.isCode(throwable, 10403)) {
                Toast.makeText(this, R.string.kakaoi_sdk_lost_link_try_relink, Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.getMelonProductsError.observe(this) { throwable ->
            if (ApiException.isCode(throwable, 10401)) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.kakaoi_sdk_melon_invalid_token_title)
                    .setMessage(R.string.kakaoi_sdk_melon_invalid_token_message)
                    .setPositiveButton(R.string.kakaoi_sdk_confirm, null)
                    .apply {
                        // The removal is tied to dismissal rather than the button. Closing the
                        // dialog any way still removes the link and refetches links on success.
                        setOnDismissListener {
                            viewModel.removeAccountLink(getPath("melon"), "melon") {
                                if (it) {
                                    Toast.makeText(
                                        this@SdkSettingActivity,
                                        getString(R.string.kakaoi_sdk_melon_logged_out, KakaoI.getAppName()),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    viewModel.fetchAccountLink()
                                }
                            }
                        }
                    }
                    .show()
            } else {
                Toast.makeText(this, R.string.kakaoi_sdk_unstable_network_connection, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Strips the cache suffix from a version string. For example, "1.2.0-nomcache" becomes
     * "1.2.0".
     */
    private fun prettyVersion(version: String) = version
        .replace(".nomcache", "")
        .replace("-nomcache", "")

    /**
     * Order matters here. The flag is set before `load()`, so `associateData` sees the new state
     * and refills `fetcher` with the enabled sections. Only then does turning on run those
     * fetches. Turning off stops audio and ends the media session instead.
     */
    fun setKakaoIEnable(
        checked: Boolean,
        action: ((Boolean) -> Unit)? = null
    ) {
        clickStat("카카오i 사용 켬/끔", if (checked) "on" else "off")
        KakaoI.setEnabled(checked)
        LOG.d("KakaoI.setEnabled : $checked")
        action?.invoke(checked)
        // reflesh
        load()
        if (checked) {
            fetcherInvoke()
        } else {
            // 끄기일 때만 미디어 중지
            KakaoI.stopAudioPlaying()
            KakaoI.getMediaSessionManager().finishSession()
        }
    }

    /**
     * Tries the app's deep link first. If no activity handles it, it opens the store app when one
     * resolves the market intent, and otherwise the store web page.
     */
    private fun syncFriendsOfTalk() {
        val i = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("kakaotalk://settings/friends")
        )
        try {
            startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            val marketLaunch = Intent(
                Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk")
            )
            val list = packageManager
                .queryIntentActivities(marketLaunch, 0)
            if (list.size > 0) {
                startActivity(marketLaunch)
            } else {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.kakao.talk")
                )
                startActivity(intent)
            }
        }
    }

    protected fun fetchAccountInfo() {
        viewModel.fetchAccountInfo()
    }

    protected fun fetchAccountLink() {
        viewModel.fetchAccountLink()
    }

    /**
     * Runs every registered fetch in registration order. The log line prints each function
     * reference.
     */
    open fun fetcherInvoke() {
        fetcher.forEach {
            LOG.v("::$it")
            it()
        }
    }

    /**
     * Registers the account link fetch. Both listeners set the switch from the view model's
     * callback, so a failed change is shown by the switch flipping back.
     */
    protected fun listOfAccountLink() = mutableListOf<ViewInjector>().apply {
        fetcher.add(::fetchAccountLink)
        add(
            AccountLinksItem(
                viewModel.accountLinks,
                viewModel.melonProduct,
                object : IAccountLinkTalkListener {
                    override fun checked(view: CompoundButton, accountLink: AccountLink, checked: Boolean) {
                        // The switch takes `success`, so a failed server call unchecks it even
                        // when the user turned it on.
                        viewModel.setAccountLinkActivation(accountLink, checked) { success, _ ->
                            view.isChecked = success
                        }
                        clickStat("카카오i 사용 켬/끔", if (checked) "on" else "off")
                    }

                    override fun showError() {
                        AlertDialog.Builder(this@SdkSettingActivity)
                            .setTitle(R.string.kakaoi_sdk_not_talk_user_title)
                            .setMessage(getString(R.string.kakaoi_sdk_not_talk_user))
                            .setPositiveButton(R.string.kakaoi_sdk_confirm, null)
                            .show()
                    }

                    override fun clickDescription() {
                        syncFriendsOfTalk()
                        clickStat("친구이름 동기화")
                    }
                },
                object : IAccountLinkMelonListener {
                    override fun checked(view: CompoundButton, accountLink: AccountLink, checked: Boolean) {
                        // The switch takes the returned activation state. The relink toast appears
                        // only when the call failed.
                        viewModel.setAccountLinkActivation(accountLink, checked) { activated, success ->
                            view.isChecked = activated
                            if (!success) {
                                toast(this@SdkSettingActivity, R.string.kakaoi_sdk_lost_link_try_relink)
                            }
                        }
                        clickStat("멜론 사용 켬/끔", if (checked) "on" else "off")
                    }

                    override fun login(accountLink: AccountLink) {
                        loginMelon(accountLink)
                        clickStat("멜론 로그인/로그아웃", "login")
                    }

                    override fun logout(accountLink: AccountLink) {
                        logoutMelon(accountLink)
                        clickStat("멜론 로그인/로그아웃", "logout")
                    }
                }
            )
        )
    }

    /**
     * Started with `REQUEST_NOTHING`, so coming back does not reload the list.
     */
    protected fun listOfInfoProvider() = listOf(
        Divider(),
        TitleValueItem(getString(R.string.kakaoi_sdk_info_provider), action = {
            startActivityForResult(SdkInfoProviderActivity.newIntent(this), REQUEST_NOTHING)
            clickStat("정보 제공처 보기")
        }),
        Divider()
    )

    /**
     * Opens the privacy screen without asking for a result.
     */
    protected fun listOfPrivacy() = listOf(
        Divider(),
        TitleValueItem(
            getString(R.string.kakaoi_sdk_title_privacy),
            action = {
                startActivity(SdkPrivacyActivity.newIntent(this))
            }
        )
    )

    /**
     * Registers `fetchSystemSync`, which feeds the `voiceType` LiveData that the row observes.
     */
    protected fun listOfToneAndVoice(): Collection<ViewInjector> {
        fetcher.add(::fetchSystemSync)
        return listOf(
            Divider(),
            TitleObserveValueItem(
                getString(R.string.kakaoi_sdk_device_tone),
                valueLiveData = viewModel.voiceType,
                action = {
                    startActivityForResult(SdkVoiceToneSettingsActivity.newIntent(this), REQUEST_NOTHING)
                    clickStat("기기 음성 변경")
                }
            ),
            Divider(),
            Margin(30)
        )
    }

    /**
     * Uses `REQUEST_WITHDRAW`, so a `RESULT_OK` return closes this screen in `onActivityResult`.
     */
    protected fun listOfWithdraw() = listOf(
        Margin(30),
        Divider(),
        TitleValueItem(getString(R.string.kakaoi_sdk_delete_account), action = {
            startActivityForResult(SdkWithdrawActivity.newIntent(this), REQUEST_WITHDRAW)
            clickStat("카카오i 탈퇴")
        }),
        Divider()
    )

    /**
     * The switch's `checked` lambda also pushes the agent's state into the view model, so
     * `isWakeupEnabled` matches the agent whenever the switch is bound. The wake word row shows
     * the detector's word with spaces removed and observes that same LiveData.
     */
    protected open fun listOfWuwControl(): List<ViewInjector> = listOf(
        Divider(),
        SwitchItem(
            title = getString(R.string.kakaoi_sdk_wake_up_word_enabled),
            checked = { !KakaoI.getAgent().wakeupDisabled.also { viewModel.setWakeUpEnabled(!it) } },
            action = { _, checked ->
                KakaoI.getAgent().wakeupDisabled = !checked
                viewModel.setWakeUpEnabled(checked)
                clickStat("호출명령어 사용 켬/끔", if (checked) "on" else "off")
            }
        ),
        Divider(),
        TitleValueItem(
            getString(R.string.kakaoi_sdk_wake_up_word),
            KakaoI.getSuite().wakeupDetector.wakeWord.replace(" ", ""),
            viewModel.isWakeupEnabled,
            {
                // `REQUEST_WUW` triggers `load()` on return, so the changed wake word is read
                // again.
                startActivityForResult(SdkWUWActivity.newIntent(this), REQUEST_WUW)
                clickStat("호출명령어 변경")
            }
        ),
        Divider(),
        Margin(30)
    )

    /**
     * Rebuilds the whole list from current state. Callers use it after any change that adds or
     * removes sections.
     */
    protected fun load() {
        LOG.v("load()")
        // Must come before the rebuild. The section builders add their fetches again, and skipping
        // the clear would make each resume repeat them.
        fetcher.clear()
        adapter.reloadItems(mutableListOf<ViewInjector>().also {
            it.add(Margin(30))
            associateData(it)
            // Always last. It also registers `fetchAccountInfo`.
            it.add(loadBottomItem())
        })
        notifyDataSetChanged()
    }

    /**
     * The registration ID comes from stored settings, defaulting to "". Anonymous users get no
     * account info LiveData. The height passed is 0 on the first call from `onCreate`, because the
     * list has not been laid out yet.
     */
    open fun loadBottomItem(): ViewInjector {
        fetcher.add(::fetchAccountInfo)

        val info =
            if (notAnonymousUser()) Pair(KakaoI.getFavor().get("REG_APP_ID", ""), viewModel.accountInfo)
            else Pair(KakaoI.getFavor().get("REG_APP_ID", ""), null)

        return BottomItem(
            info.first,
            info.second,
            "1.6.2".let(::prettyVersion),
            recyclerView.height
        )
    }

    /**
     * RecyclerView throws when notified during layout. In that case the notification is posted to
     * run afterwards.
     */
    protected fun notifyDataSetChanged() {
        if (recyclerView.isComputingLayout) {
            handler.post {
                adapter.notifyDataSetChanged()
            }
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three link request codes share one handling. Result code 3 shows a failure dialog,
        // and result code 1 completes the link. Other result codes, such as a cancel, do nothing.
        when (requestCode) {
            REQUEST_WUW -> {
                load()
            }
            REQUEST_WITHDRAW -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
            REQUEST_LOGIN_WITH_KAKAO,
            REQUEST_LOGIN_WITH_MELON,
            REQUEST_AGREEMENT_MELON -> when (resultCode) {
                3 -> { // login failed
                    AlertDialog.Builder(this)
                        .setMessage(R.string.kakaoi_sdk_melon_login_failed)
                        .setPositiveButton(R.string.kakaoi_sdk_confirm, null)
                        .create().show()
                }

                1 -> { // login succeeded
                    // `doFinally` refetches links on both success and error. On error it also logs
                    // and reloads the list, and shows the relink toast for 10403.
                    api.completeAccountLink(getPath("melon"))
                        .doFinally { fetchAccountLink() }
                        .subscribeBy(
                            onError = {
                                if (ApiException.isCode(it, 10403)) {
                                    Toast.makeText(this, R.string.kakaoi_sdk_lost_link_try_relink, Toast.LENGTH_SHORT).show()
                                }
                                Timber.e(it)
                                load()
                            }
                        )
                        .addTo(compositeDisposable)
                }
            }
        }
    }

    /**
     * Observers are set before the first `load()`, and the adapter is attached after it. The first
     * fetches run in `onResume`, using the `fetcher` that this `load()` filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        showCloseButton {
            clickStat("닫기")
        }

        observeData()

        // populateData
        load()
        // initView
        recyclerView.adapter = adapter
        // stat
        pageViewStat()
    }

    /**
     * Lazy, so the authenticator for the current SDK phase is only built when the first token
     * request is made.
     */
    private val kakaoIAuthenticator: KakaoIAuthenticator by lazy {
        KakaoIAuthenticator.with(KakaoI.getKakaoSdkPhase())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending prepare and complete-link calls, so their callbacks cannot start
        // activities or reload a destroyed screen.
        compositeDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes every visible section each time the screen returns to the foreground,
        // including after sub-screens close.
        fetcherInvoke()
    }

}
