/*
 * Shows a settings list of terms and policies: a fixed information-provider entry followed by one
 * entry per policy fetched with getPolicies(2). onCreate starts the fetch, stores the result in
 * policies, and can then open the entry named by the NAME extra that newIntent sets. Each entry
 * records a click event before opening its screen. Policy entries route through
 * startActivityWithPolicy, which picks the screen by policy name.
 */
package com.kakao.i.connect.main.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.getApi
import com.kakao.i.appserver.response.Policies
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.app.AppOSAActivity
import com.kakao.i.connect.app.InfoProviderActivity
import com.kakao.i.connect.app.PolicyContentsActivity
import com.kakao.i.connect.app.ServiceUseAgreementsListActivity
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class TermsAndPoliciesActivity : BaseSettingListActivity() {

    override val tiaraPage = Tiara.pageOf("약관 및 정책", "policy")

    /**
     * Null until the API responds, so until then loadItems lists only the information-provider
     * entry.
     */
    private var policies by autoReload<List<Policies.Policy>?>()

    private fun startActivityWithPolicy(policy: Policies.Policy) {
        // Only "oss" and "term_types" get dedicated screens; any other name opens the generic
        // contents screen by policy id.
        when (policy.name) {
            "oss" -> AppOSAActivity.newIntent(this, policy.title)
            "term_types" -> ServiceUseAgreementsListActivity.newIntent(this)
            else -> PolicyContentsActivity.newIntent(this, policy.id)
        }.also { intent -> startActivity(intent) }
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = arrayListOf<SettingsAdapter.ViewInjector<*>>().apply {
        add(SimpleItem(R.string.title_info_provider) {
            trackClick {
                click.copy = "정보제공처"
                click.layer("source")
            }
            startActivity(InfoProviderActivity.newIntent(this@TermsAndPoliciesActivity))
        })

        // Policy entries follow the fixed entry in the order the API returned them.
        policies?.forEach { policy ->
            add(SimpleItem(policy.title) {
                trackClick { click.copy = policy.title; click.layer(policy.name) }

                startActivityWithPolicy(policy)
            })
        }
    }.decorateDivider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once loaded, open the entry requested through the NAME extra, if any
        getApi().getPolicies(2).map { it.policies }.subscribeBy(
            onError = ::showError
        ) { policies = it; intent?.takeIf { savedInstanceState == null }?.getStringExtra("NAME")?.takeIf { it.isNotEmpty() }?.let loop@{
            // "source" is checked before the policy lookup because it names the fixed entry rather
            // than a policy.
            if (it == "source") return@loop startActivity(InfoProviderActivity.newIntent(this))
            // A name matching no loaded policy opens nothing.
            policies?.find { p -> p.name == it }?.let(::startActivityWithPolicy)
        } }.addTo(disposables)
    }

    companion object {
        /**
         * A null name adds no extra, and onCreate also ignores an empty one; for example,
         * newIntent(ctx, "oss") opens this list and then the open-source screen once policies
         * load.
         */
        fun newIntent(context: Context, name: String? = null): Intent =
            Intent(context, TermsAndPoliciesActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_terms_and_policies))
                if (name != null) putExtra("NAME", name)
            }
    }

}
