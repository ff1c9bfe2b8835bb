/*
 * Taxi service settings screen for a device: it builds a switch and a footer from whether the
 * service is enabled, and handles toggling that switch. With no linked account, toggling starts a
 * request whose success callback logs the returned fields and shows a not-taxi-user dialog. With a
 * linked account, it sends the activation change and on success may offer to open a taxi app to
 * set a starting point. refreshAccountStatus stores a status code in accountStatus, and the
 * starting-point popup checks that value.
 */
package com.kakao.i.connect.service.inhouse

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.connect.Analytics
import com.kakao.i.connect.R
import com.kakao.i.connect.base.item.FooterItem
import com.kakao.i.connect.base.item.TitleSwitchItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.PackageVersionUtil

class DeviceTaxiSettingActivity : DeviceServiceSettingBaseActivity() {
    /**
     * Written only by the taxi status lookup in refreshAccountStatus, and read by
     * showStartingPointPopup, which needs it to equal 40003.
     */
    private var accountStatus by intProperty(50002)

    private val serviceSettings: Analytics.AnalyticsEvent =
        Analytics.createEvent(
            "기기별 택시 설정",
            "devices",
            "taxi"
        )

    override fun refreshAccountStatus() {
        super.refreshAccountStatus()

        // The taxi status lookup starts only from this callback, so it follows the provider
        // account lookup; any error other than code 204 goes to handleError and leaves
        // accountStatus unchanged.
        fetchProviderAccount().O { _, e ->
            // An ApiException with code 204 is handled like a successful lookup
            if (e == null || e is ApiException && e.code == 204) {
                // Example: an ApiException with code 40003 stores 40003, while an error that is
                // not an ApiException, or a result with a null code, stores 50000.
                api.getTaxiAccountStatus().O { result, error ->
                    // 50000 when no status code is available
                    accountStatus =
                            if (error != null) (error as? ApiException)?.code ?: 50000 else result?.code ?: 50000
                }
            } else {
                handleError(e)
            }
        }
    }

    override fun getSettingInfo() = serviceSettings

    override fun createSettingItems(): List<SettingsAdapter.ViewInjector<*>> {
        // Read once, so the switch supplier and the footer text stay fixed until the items are
        // created again.
        val enabled = isServiceEnabled()
        return listOf(
            TitleSwitchItem(
                R.string.taxi_title,
                AlwaysEnabledPredicate,
                TaxiEnabledSupplier(enabled)
            ) { _, checked ->
                sendSwitchEvent("택시", checked)
                requestTaxiActivation(checked)
            },
            FooterItem(
                when (enabled) {
                    false -> R.string.taxi_setting_service_before
                    else -> R.string.taxi_setting_service_after
                }
            )
        )
    }

    private fun requestTaxiActivation(enabled: Boolean) {
        // On this path the enabled value is never sent; the dialog is shown instead and
        // refreshSettings is called.
        if (getLinkedAccount() == null) {
            val disposable = h.f.a.d.a.b_2.c(h.f.a.e.e_2.a(com.kakao.sdk.user.UserApiClient.b), null, false, 3, null)
                .S(j.b.r0.a.c())
                .H(j.b.g0.c.a.c())
                .Q({
                    // Logs the member number, email, nickname and profile picture from the result,
                    // then puts a value from the result into the not-taxi-user dialog.
                    r.a.a.e(
                        "사용자 정보 요청 성공" +
                                "\n회원번호: ${it.a()}" +
                                "\n이메일: ${it.b()?.b()}" +
                                "\n닉네임: ${it.b()?.c()?.a()}" +
                                "\n프로필사진: ${it.b()?.c()?.b()}"
                    )
                    AlertDialog.a(this@DeviceTaxiSettingActivity)
                        .q(R.string.not_taxi_user_title)
                        .i(getString(R.string.not_taxi_user, it.b()?.a().orEmpty()))
                        .o(R.string.confirm, null).a().show()
                }, TaxiErrorLogger)
            j.b.q0.a.a(disposable, getCompositeDisposable())
            refreshSettings()
        } else {
            // On failure the error is shown and the adapter is notified to redraw;
            // refreshAccountStatus is called right after updateActivation, not inside its
            // callback.
            updateActivation(enabled).O { result, e ->
                if (result != null) {
                    showStartingPointPopup()
                } else {
                    handleError(e)
                    getSettingsAdapter().notifyDataSetChanged()
                }
            }
            refreshAccountStatus()
        }
    }

    private fun showStartingPointPopup() {
        // Shown only when the service is enabled and the last stored account status is exactly
        // 40003.
        if (isServiceEnabled() && accountStatus == 40003) {
            AlertDialog.a(this)
                .q(R.string.taxi_setting_starting_point_popup_title)
                .i(getString(R.string.taxi_setting_starting_point_popup_desc))
                .o(R.string.taxi_setting_starting_point_popup_positive) { _, _ ->
                    // First listed taxi app whose version is at least 59; a package that fails lookup is skipped
                    val taxiPackage = try {
                        // The outer catch turns any exception from building or searching the list
                        // into null, which leads to the install prompt, just as finding no package
                        // does.
                        listOf(
                            "com.kakao.taxi",
                            "com.kakao.taxi.alpha",
                            "com.kakao.taxi.alpha.debug"
                        ).firstOrNull {
                            try {
                                // getPackageInfo throws for a package that is not installed, and
                                // the catch turns that into false so the search moves on to the
                                // next name.
                                PackageVersionUtil.getVersionCode(packageManager.getPackageInfo(it, 0)) >= 59
                            } catch (ignored: Exception) {
                                false
                            }
                        }
                    } catch (ignored: Exception) {
                        null
                    }
                    // Only the presence of a matching package matters here; the link opened does
                    // not use the package name that was found.
                    if (taxiPackage != null) {
                        openUri("kakaot://launch?page=kakaomini&ref=heykakao")
                    } else {
                        AlertDialog.a(this)
                            .h(R.string.taxi_available_version_not_installed)
                            .o(R.string.confirm) { _, _ ->
                                openUri("market://details?id=com.kakao.taxi")
                            }
                            .a()
                            .show()
                    }
                }
                .j(R.string.taxi_setting_starting_point_popup_negative, null)
                .a()
                .show()
        }
    }

    /**
     * Both the app link and the store link go through here, so a missing handler activity shows an
     * error message instead of an uncaught ActivityNotFoundException.
     */
    private fun openUri(uri: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            showError(e, getString(R.string.activity_not_found))
        }
    }

    private object AlwaysEnabledPredicate : () -> Boolean {
        override fun invoke() = true
    }

    /**
     * Returns the value captured when the items were built, not the current setting.
     */
    private class TaxiEnabledSupplier(private val enabled: Boolean) : () -> Boolean {
        override fun invoke() = enabled
    }

    /**
     * Error callback for the request in requestTaxiActivation; when the throwable is null, the log
     * text uses a new Exception naming this screen instead.
     */
    private object TaxiErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            r.a.a.b(
                "사용자 정보 요청 실패, ${
                e ?: Exception("DeviceTaxiSettingActivity setAccountLinkActivation onSessionClosed")
                }"
            )
        }
    }
}
