/*
 * Shows the settings screen for the linked music service: account details, products and vouchers
 * when an account link exists, or the two login buttons when it does not. Each onResume calls
 * fetch, which loads the account link, the device list and the user name in parallel and then
 * rebuilds the list through loadItems. The account, device and user-name fields are shared state
 * written only by fetch and read by loadItems, so the list reflects whatever the last fetch
 * stored. The login, logout and activity-result paths all end by calling fetch again, which is how
 * the screen switches between its linked and unlinked layouts.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.connect.R
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.TwoLine
import com.kakao.i.connect.databinding.ActivityMelonBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.service.AccountLinkUtils
import com.kakao.i.connect.service.MelonUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.disposables.Disposables

class MelonSettingActivity : BaseKakaoServiceActivity() {

    override val binding: ActivityMelonBinding by lazy { ActivityMelonBinding.inflate(layoutInflater) }

    /**
     * Returns an empty list until fetch has stored an account; the result then turns on whether
     * the account carries music-service data (detail layout) or not (login layout). The buttons
     * are enabled in the login branch, so any reload while unlinked undoes the disabling done in
     * the login handlers.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = account?.let { account ->
        val data = accountData
        when {
            data != null -> mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
                updatePage(false) { common.name = "멜론 서비스 상세"; common.page = "servicesetting" }
                binding.loginButtons.visibility = View.GONE

                // Add Device List
                addAll(AccountLinkUtils.getDeviceItems(this@MelonSettingActivity, serviceName, account, devices))

                // Melon Account
                if (data != null) {
                    // Each row is a ViewInjector, and the list order here is the on-screen order.
                    add(Margin(20))
                    add(SectionHeader(R.string.melon_login_account))
                    // Passes whether melonIdType equals 1 as a flag; the click runs the tracking
                    // call first and then opens the logout confirmation.
                    add(MelonAccountItem(data.melonId.orEmpty(), data.melonIdType == 1) {
                        trackClick {
                            click.copy = "로그아웃"
                            click.layer("account", "logout")
                        }
                        showMelonLogoutDialog()
                    })
                }

                add(Divider())

                // Melon Products
                melonProductsResult?.let { res ->
                    if (res.hasAnyProduct()) {
                        // Products are listed when any exist; if none of them is available, a
                        // message and a voucher-change button follow them.
                        addAll(res.getProducts()?.map { MelonProduct(it) } ?: emptyList())
                        if (res.hasAnyAvailableProduct().not()) {
                            add(Description(R.string.melon_change_ticket_message, R.color.textColorInactive))
                            add(
                                MelonButtonItem(
                                    R.string.melon_change_voucher,
                                    R.color.black_button_foreground,
                                    R.drawable.black_button_background
                                ) {
                                    trackClick {
                                        click.copy = "멜론 이용권 변경"
                                        click.layer("voucher", "change")
                                    }
                                    MelonUtils.onClickChangeVoucher(this@MelonSettingActivity)
                                }
                            )
                        }
                    } else {
                        // With no product at all, a not-available row and a buy-voucher button
                        // take the product section's place.
                        add(MelonProductNA(R.string.melon_no_ticket, R.string.melon_no_ticket_message))
                        add(
                            MelonButtonItem(
                                R.string.melon_buy_voucher,
                                R.color.black_button_foreground,
                                R.drawable.black_button_background
                            ) {
                                trackClick {
                                    click.copy = "멜론 이용권 구매"
                                    click.layer("voucher", "purchase")
                                }
                                MelonUtils.onClickBuyVoucher(this@MelonSettingActivity)
                            }
                        )
                    }
                }

                // Domain Contents Info
                addAll(getDomainContentsInfoItems())

                // Recommendations
                addAll(getRecommendationItems())

                add(Margin(12))
            }
            else -> {
                updatePage(false) { common.name = "멜론 서비스 로그인"; common.page = "login" }
                binding.loginButtons.visibility = View.VISIBLE
                binding.loginWithKakao.isEnabled = true
                binding.loginWithMelon.isEnabled = true
                listOf<SettingsAdapter.ViewInjector<*>>(
                    if (account.appUserId != null) {
                        // Only when the account has an app user id is the second line added, and
                        // it is formatted with userName, which is an empty string if loading the
                        // user failed.
                        TwoLine(R.string.melon_desc1, getString(R.string.melon_desc2, userName))
                    } else {
                        SimpleItem(R.string.melon_desc1)
                    }
                )
            }
        }
    }.orEmpty()

    var account: ProviderAccountResult? = null
    var accountData: ProviderAccountResult.MelonData? = null
    var devices: List<Device>? = null
    var userName: String? = null
    /**
     * Written only by loadMelonProduct when it succeeds, and read in loadItems only on the linked
     * layout.
     */
    private var melonProductsResult: MelonProductsResult? by autoReload()

    /**
     * Each source swaps its error for a default (an empty ProviderAccountResult, an empty device
     * list or an empty name), so the merged Completable still completes and reloadItems runs even
     * when calls fail. An empty account result has no music-service data, so a failed account
     * request shows the login layout.
     */
    internal fun fetch() {
        val accountObservable = AccountLinkUtils
            .getAccountLink("melon", mapOf("include_app_user_id" to true))
            .onErrorReturnItem(ProviderAccountResult())
            .doOnSuccess {
                account = it
                accountData = account?.getData(ProviderAccountResult.MelonData::class.java)
                // Starts the products request as a separate subscription that the merge does not
                // wait for, so the first reload may happen before the products arrive.
                loadMelonProduct(it)
            }
            .ignoreElement()
        val devicesObservable = api.getDevices()
            .map { it.devices }
            .onErrorReturnItem(emptyList())
            .doOnSuccess { devices = it }
            .ignoreElement()
        val userNameObservable = api.getUser()
            .map { it.profile.name }
            .onErrorReturnItem("")
            .doOnSuccess { userName = it }
            .ignoreElement()
        // merge all three, then reload the list once they complete
        disposables.add(Completable
            .merge(listOf(accountObservable, devicesObservable, userNameObservable))
            .doOnComplete { reloadItems() }
            .subscribe())
    }

    private fun loadMelonProduct(result: ProviderAccountResult) {
        // When the account result has no raw data, no product request is sent and
        // melonProductsResult keeps its earlier value.
        if (result.rawData == null) return
        api.getMyProducts().subscribeBy(
            {
                // An ApiException with code 10401 leads to the non-cancelable dialog that removes
                // the link; any other error is only logged, and the list keeps its old products.
                if (it is ApiException && it.code == 10401) {
                    showLogoutAlertDialog()
                } else {
                    Timber.e(it)
                }
            },
            { melonProductsResult = it }
        ).let { disposables.add(it) }
    }

    private fun onLoginWithKakao() {
        // Both buttons are disabled before the request so a second tap cannot start another link
        // flow. They are enabled again by errorOnPrepare on failure, or by the next loadItems when
        // the account is still unlinked.
        binding.loginWithKakao.isEnabled = false
        binding.loginWithMelon.isEnabled = false
        // A known app user id takes the agreement flow and its result comes back as
        // REQUEST_AGREEMENT. Without one, the sign-up flow is used and its result comes back as
        // REQUEST_LOGIN_WITH_KAKAO.
        account?.appUserId?.toLong()?.let { appUserId ->
            AccountLinkUtils.prepareMelonAccountLink("agree")
                .map {
                    MelonLoginActivity.newAgreementIntent(this, it, appUserId)
                }
                .subscribe(
                    { startActivityForResult(it, REQUEST_AGREEMENT) },
                    { errorOnPrepare(it) }
                )
        } ?: run {
            AccountLinkUtils.prepareMelonAccountLink("authorize")
                .map { MelonLoginActivity.newSignUpIntent(this, it) }
                .subscribe(
                    { startActivityForResult(it, REQUEST_LOGIN_WITH_KAKAO) },
                    { errorOnPrepare(it) }
                )
        }
    }

    private fun onLoginWithMelon() {
        binding.loginWithKakao.isEnabled = false
        binding.loginWithMelon.isEnabled = false
        // Uses the "login" preparation and reports back as REQUEST_LOGIN_WITH_MELON.
        AccountLinkUtils.prepareMelonAccountLink("login")
            .map { MelonLoginActivity.newLoginIntent(this, it) }
            .subscribe(
                { startActivityForResult(it, REQUEST_LOGIN_WITH_MELON) },
                { errorOnPrepare(it) }
            )
    }

    private fun errorOnPrepare(e: Throwable) {
        Timber.e(e)
        // An ApiException with code 201 is not shown as an error: the link is completed and the
        // screen is fetched again. The buttons stay disabled until that fetch reloads the list.
        if (ApiException.isCode(e, 201)) {
            AccountLinkUtils
                .completeAccountLink("melon")
                .subscribe({ fetch() }, { showError(it) })
        } else {
            binding.loginWithKakao.isEnabled = true
            binding.loginWithMelon.isEnabled = true
            showError(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result codes 1 and 3 are handled. Any other result leaves the buttons disabled
        // until the fetch in onResume reloads the list.
        when (resultCode) {
            1 -> {
                // For the three login request codes the link is completed first. fetch runs
                // whether or not completion failed, so the screen always reflects the server's
                // state.
                if (requestCode in listOf(REQUEST_AGREEMENT, REQUEST_LOGIN_WITH_KAKAO, REQUEST_LOGIN_WITH_MELON)) {
                    AccountLinkUtils.completeAccountLink("melon")
                        .subscribe { _, t ->
                            t?.let { showError(it) }
                            fetch()
                        }
                } else {
                    fetch()
                }
            }
            3 -> {
                // The failure dialog only informs; the next fetch from onResume restores the login
                // buttons.
                AlertDialog.Builder(this).apply {
                    setMessage(R.string.melon_login_failed)
                    setPositiveButton(R.string.confirm, null)
                }.create().show()
            }
        }
    }

    /**
     * Not cancelable, so the user must confirm removal of the link. The dialog is dismissed
     * with the screen's disposables in onDestroy if it is still showing.
     */
    private fun showLogoutAlertDialog() {
        // The positive button removes the link and, on success, shows a toast, expands the app bar
        // and fetches again, which switches the screen to the login layout.
        AlertDialog.Builder(this)
            .setTitle(R.string.melon_invalid_token_title)
            .setMessage(R.string.melon_invalid_token_message)
            .setPositiveButton(R.string.confirm) { _, _ ->
                AccountLinkUtils.removeAccountLink("melon")
                    .subscribeBy(
                        {
                            showError(it)
                        },
                        {
                            Toast.makeText(this, R.string.melon_logged_out, Toast.LENGTH_SHORT).show()
                            expandAppBarLayout()
                            fetch()
                        }
                    )
            }
            .setCancelable(false)
            .show()
            .let { dialog ->
                disposables.add(Disposables.fromAction {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                })
            }
    }

    private fun showMelonLogoutDialog() {
        // Unlike the forced logout dialog, this one can be cancelled. After removal, fetch and the
        // app-bar expansion run even when the removal failed, and the toast appears only when a
        // result came back.
        AlertDialog.Builder(this)
            .setTitle(R.string.melon_logout_confirm_title)
            .setMessage(R.string.melon_logout_confirm_message)
            .setPositiveButton(R.string.logout) { _, _ ->
                AccountLinkUtils.removeAccountLink("melon")
                    .subscribe { result, t ->
                        t?.let { showError(it) }
                        if (result != null) {
                            Toast.makeText(this, R.string.melon_logged_out, Toast.LENGTH_SHORT).show()
                        }
                        expandAppBarLayout()
                        fetch()
                    }
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()
            .show()
    }

    /**
     * The click listeners are attached here, once the content view is set, so binding's views
     * exist. Each tap records its tracking event before starting its flow.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        with(binding) {
            loginWithKakao.setOnClickListener{
                trackClick {
                    click.copy = "카카오 계정 로그인"
                    click.layer("login", "kakao")
                }
                onLoginWithKakao()
            }
            loginWithMelon.setOnClickListener{
                trackClick {
                    click.copy = "멜론 계정 로그인"
                    click.layer("login", "melon")
                }
                onLoginWithMelon()
            }
        }
    }

    /**
     * Passed to AccountLinkUtils.getDeviceItems when the device rows are built.
     */
    override val serviceName: String
        get() = "melon"

    override fun onResume() {
        super.onResume()
        // Refetches every time the screen comes back, including after the login activities return.
        // This is why the buttons are re-enabled even for results that onActivityResult ignores.
        fetch()
    }

    companion object {
        /**
         * The three request codes must differ, since onActivityResult uses them to tell the login
         * flows apart from other results.
         */
        const val REQUEST_LOGIN_WITH_KAKAO = 715
        const val REQUEST_LOGIN_WITH_MELON = 417
        const val REQUEST_AGREEMENT = 819


        /**
         * The title is passed as the "TITLE" extra, for the base activity to read.
         */
        fun newIntent(context: Context): Intent =
            Intent(context, MelonSettingActivity::class.java)
                .apply {
                    putExtra(
                        "TITLE",
                        context.getString(R.string.melon_title)
                    )
                }
    }
}
