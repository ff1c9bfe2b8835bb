/*
 * Shows the taxi service settings screen: account rows, a departure-point entry that opens the
 * taxi app, and the shared common and bottom items. loadData runs the account and device requests
 * together, turning errors into default values, and refreshes when both finish. An account with an
 * app user id also triggers fetchAccountStatus, which refreshes again once the status code
 * arrives. accountStatusCode gates the screen: until it is set, buildSettingItems returns nothing.
 * A private CenteredImageSpan draws the icon shown beside the not-specified departure status.
 */
package com.kakao.i.connect.service.inhouse

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.connect.Analytics
import com.kakao.i.connect.Analytics.AnalyticsEvent
import com.kakao.i.connect.R
import com.kakao.i.connect.base.item.ActionItem
import com.kakao.i.connect.base.item.FooterItem
import com.kakao.i.connect.base.item.NoticeItem
import com.kakao.i.connect.base.item.SectionTitleItem
import com.kakao.i.connect.base.item.SpaceItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.service.ServiceAccountHelper
import com.kakao.i.connect.service.isDeviceLinked
import com.kakao.i.connect.util.PackageVersionUtil
import io.reactivex.Completable

class TaxiSettingActivity : BaseKakaoServiceActivity() {
    companion object {
        fun newIntent(context: Context) = Intent(context, TaxiSettingActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.taxi_title))
        }
    }

    /**
     * Stays null when the account has no app user id, and buildSettingItems then renders the
     * unavailable notice.
     */
    var providerAccount: ProviderAccountResult? = null
    var devices: List<Device>? = null
    /**
     * Holds the status code from getTaxiAccountStatus, or 50000 when neither result nor error
     * carries one, or 50002 when the account has no app user id. It stays null until one of these
     * is known.
     */
    private var accountStatusCode: Int? = null

    override val serviceName: String
        get() = "taxi"
    override val serviceInfo: AnalyticsEvent = Analytics.screen("택시 서비스 상세", "servicesetting")

    /**
     * While the code is null the list is empty, so the unavailable notice does not appear before
     * the account request finishes.
     */
    override fun buildSettingItems(): List<SettingsAdapter.ViewInjector<*>> = accountStatusCode?.let {
        mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            when {
                providerAccount == null -> {
                    add(NoticeItem(R.string.account_taxi_unavailable))
                }
                else -> {
                    addAll(ServiceAccountHelper.buildAccountItems(this@TaxiSettingActivity, serviceName, providerAccount, devices))
                    addAll(buildTaxiItems())
                }
            }
            addAll(buildCommonItems())
            addAll(buildBottomItems())
        }
    } ?: emptyList()

    private fun buildTaxiItems(): List<SettingsAdapter.ViewInjector<*>> {
        // The departure rows appear only if at least one device is linked to the provider account;
        // null or empty devices give none.
        if (devices?.any { isDeviceLinked(providerAccount, it.idString) } != true) return emptyList()

        val statusText: CharSequence
        val descriptionTextRes: Int?
        when (accountStatusCode) {
            200 -> {
                statusText = getString(R.string.taxi_starting_point_specified)
                descriptionTextRes = null
            }
            40003 -> {
                statusText = SpannableStringBuilder(getString(R.string.taxi_starting_point_not_specified)).apply {
                    // For 40003 the span covers the first character, from 0 to 1, so the icon is
                    // drawn in its place.
                    setSpan(CenteredImageSpan(this@TaxiSettingActivity, R.drawable.img_noti_r), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                descriptionTextRes = null
            }
            else -> {
                // Every other code, such as the 50000 fallback, shows the unknown status plus an
                // error description.
                statusText = getString(R.string.taxi_starting_point_unknown)
                descriptionTextRes = R.string.taxi_starting_point_error
            }
        }
        return listOf(
            SpaceItem(20),
            SectionTitleItem(R.string.taxi_starting_point_section_title),
            ActionItem(
                text = R.string.taxi_starting_point_button_title,
                secondaryText = statusText,
                description = descriptionTextRes?.let { getString(it) },
                onClick = {
                    track {
                        event().name("택시 서비스 상세 클릭")
                        click().name("카카오 T 택시 출발지")
                        click().layer("addresssetting", "departure")
                    }
                    // Only a Kakao T app with version code 59 or later can open the departure setting
                    val versionName =
                        try {
                            listOf("com.kakao.taxi", "com.kakao.taxi.alpha", "com.kakao.taxi.alpha.debug")
                                .find { PackageVersionUtil.getVersionCode(packageManager.getPackageInfo(it, 0)) >= 59 }
                        } catch (e: Exception) {
                            null
                        }
                    if (versionName != null) {
                        launchUri("kakaot://launch?page=kakaomini&ref=heykakao")
                    } else {
                        // Without a suitable app, the dialog's confirm button opens the store page
                        // for the main taxi package.
                        AlertDialog.Builder(this)
                            .setMessage(R.string.taxi_available_version_not_installed)
                            .setPositiveButton(
                                R.string.confirm,
                                DialogInterface.OnClickListener { _, _ ->
                                    launchUri("market://details?id=com.kakao.taxi")
                                }
                            )
                            .show()
                    }
                }
            ),
            FooterItem(
                getString(R.string.taxi_starting_point_description1) + "\n" +
                    getString(R.string.taxi_starting_point_description2)
            )
        )
    }

    private fun launchUri(uriString: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriString)))
        } catch (e: ActivityNotFoundException) {
            // A missing handler for the kakaot or market scheme shows a toast instead of crashing.
            showToast(e, getString(R.string.activity_not_found))
        }
    }

    override fun loadData() {
        super.loadData()

        Completable.merge(
            listOf(
                ServiceAccountHelper.getAccount(serviceName)
                    .onErrorReturnItem(ProviderAccountResult())
                    .doOnSuccess {
                        if (it.appUserId != null) {
                            providerAccount = it
                            fetchAccountStatus()
                        } else {
                            accountStatusCode = 50002
                        }
                    }
                    .ignoreElement(),
                api.getDevices()
                    .map { it.devices }
                    .onErrorReturnItem(emptyList<Device>())
                    .doOnSuccess { devices = it }
                    .ignoreElement()
            )
        )
            .doFinally { refreshItems() }
            .subscribe()
    }

    private fun fetchAccountStatus() {
        api.getTaxiAccountStatus().subscribe { result, throwable ->
            accountStatusCode = if (throwable != null) (throwable as? ApiException)?.code ?: 50000 else result?.code ?: 50000
            refreshItems()
        }
    }

    /**
     * Draws the icon so that its middle sits at the middle of the text's ascent-to-descent span
     * rather than resting on the baseline. Example: with baseline y 100, ascent -20, descent 6 and
     * a 16-pixel icon, transY is 100 - 13 + 6 - 8 = 85. The icon then spans 85 to 101, and its
     * centre at 93 matches the text's centre between 80 and 106.
     */
    private class CenteredImageSpan(context: Context, imageResId: Int) : ImageSpan(context, imageResId) {
        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val drawable = drawable
            val fontMetricsInt = paint.fontMetricsInt
            // Centre the icon vertically on the text line
            val transY = y - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 + fontMetricsInt.descent - drawable.bounds.height() / 2
            // save and restore keep the translate from shifting whatever is drawn after the span.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
