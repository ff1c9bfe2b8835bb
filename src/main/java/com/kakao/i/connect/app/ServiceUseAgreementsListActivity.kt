/*
 * Builds a settings list of service-term sections from the term types fetched on every resume,
 * with the list rebuilt from the stored response. Sections of type "kakao_account_profile" show
 * only their first term. Tapping it first checks the Kakao account agreement status and opens the
 * term page only once that status is "agreed". Every other section gets a title item that opens
 * the whole term type, plus one item per optional term, each preceded by a divider.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import com.kakao.i.appserver.api
import com.kakao.i.appserver.request.GetServiceTermsBody
import com.kakao.i.appserver.response.ServiceTermTypes
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.KakaoAccountAgreeActivity
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class ServiceUseAgreementsListActivity : BaseSettingListActivity() {

    companion object {
        fun newIntent(context: Context): Intent =
            Intent(context, ServiceUseAgreementsListActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.service_use_agreement))
            }
    }

    /**
     * Null until the first fetch succeeds, and loadItems then yields an empty list.
     */
    private var response: ServiceTermTypes? by autoReload()

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = ArrayList<SettingsAdapter.ViewInjector<*>>()
        // A margin goes before every section except the first, so three term types produce two
        // margins.
        response?.termTypes?.forEachIndexed { i, type ->
            if (i > 0) items += Margin(20)
            items += SectionHeader(type.header ?: "no header")
            // This section never lists optional terms. A missing terms list or empty terms list
            // adds only the header.
            if (type.termType == "kakao_account_profile") {
                type.terms?.firstOrNull()?.let { term ->
                    items += SimpleItem(term.title) {
                        // The web page opens only after the account check passes, and the title is
                        // shown regardless of status.
                        withKakaoTerms("basic_privacy") {
                            startActivity(
                                ServiceUseAgreementWebActivity.newIntent(
                                    this, term.url ?: "", term.title
                                )
                            )
                        }
                    }
                }
            } else {
                items += SimpleItem(type.title ?: "") {
                    startActivity(ServiceUseAgreementActivity.newIntent(this, type.termType))
                }
                // Required terms are skipped here and reachable only through the type-level item
                // above.
                type.terms?.filter { !it.required }?.forEach { term ->
                    items += Divider()
                    items += SimpleItem(term.title) {
                        startActivity(
                            ServiceUseAgreementActivity.newIntent(
                                this, type.termType, term.id
                            )
                        )
                    }
                }
            }
        }
        return items
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs on every resume, so the list is refreshed after returning from any screen
        // launched by an item.
        api.getTermTypes(GetServiceTermsBody.newInstance("kids", "kakao_account_profile"))
            .subscribe({ response = it }, { showError(it) })
            .addTo(disposables)
    }

    /**
     * Runs onAgreed only when the account status is exactly "agreed". Any other status opens the
     * agreement screen instead, and errors are shown through showError.
     */
    private fun withKakaoTerms(agreementType: String, onAgreed: () -> Unit) {
        api.checkKakaoAccountTerms(agreementType).subscribeBy(
            onError = ::showError,
            onSuccess = {
                if (it.status == "agreed") {
                    onAgreed()
                } else {
                    startActivity(KakaoAccountAgreeActivity.newIntent(this@ServiceUseAgreementsListActivity))
                }
            }
        ).addTo(disposables)
    }
}
