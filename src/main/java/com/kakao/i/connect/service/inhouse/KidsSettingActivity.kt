/*
 * Shows the kids service settings screen: a list of registered children with the main child
 * marked, an add entry, then the shared common and bottom items. loadData first checks the
 * required kids terms. If some are agreed and some are not, the user is sent to the agreement
 * screen, and declining there closes this screen; otherwise the child list is fetched. The fetched
 * KidsResult is held in kidsResult, which buildSettingItems reads to build the rows.
 */
package com.kakao.i.connect.service.inhouse

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.kakao.i.appserver.api
import com.kakao.i.connect.Analytics
import com.kakao.i.connect.Analytics.AnalyticsEvent
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.appServerApi
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.app.ServiceUseAgreementActivity
import com.kakao.i.connect.base.item.SectionTitleItem
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.toItems
import io.reactivex.rxkotlin.subscribeBy

class KidsSettingActivity : BaseKakaoServiceActivity() {
    companion object {
        /**
         * Request code that ties the agreement screen's result back to onActivityResult.
         */
        private const val REQ_CHECK_SERVICE_USE_AGREEMENT = 417

        fun newIntent(context: Context) = Intent(context, KidsSettingActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.kids_title))
        }
    }

    /**
     * Null before the first response and again while loadKids is fetching; in both cases
     * buildSettingItems shows the empty description.
     */
    private var kidsResult: KidsResult? by refreshingProperty()

    override val serviceName: String
        get() = "kids"
    override val serviceInfo: AnalyticsEvent = Analytics.screen("키즈 서비스 상세", "servicesetting")

    override fun loadData() {
        super.loadData()

        api.getServiceTerms("kids", "required").subscribe({
            // Ask for agreement again when the required terms are only partly agreed
            val hasAgreed = it?.terms?.any { it.approval } ?: false
            val hasNotAgreed = it?.terms?.any { !it.approval } ?: false
            // Both flags must be true, so terms that are all agreed, none agreed, empty or null
            // fall through to loadKids; two terms with only one approved open the agreement
            // screen.
            if (hasAgreed && hasNotAgreed) {
                startActivityForResult(
                    ServiceUseAgreementActivity.newIntent(this, "kids"),
                    REQ_CHECK_SERVICE_USE_AGREEMENT
                )
            } else {
                loadKids()
            }
        }, {
            // A failed terms request shows the error and fetches no children.
            handleError(it)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK from the agreement screen closes this screen, including
        // backing out; other request codes pass through unchanged.
        if (requestCode == REQ_CHECK_SERVICE_USE_AGREEMENT && resultCode != Activity.RESULT_OK) finish()
    }

    override fun buildSettingItems(): List<SettingsAdapter.ViewInjector<*>> = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        add(SectionTitleItem(R.string.kids_detail_title))

        // The local copy gives a plain value that the null check on kids can rely on.
        val kidsResult = kidsResult
        val kids = kidsResult?.kids
        if (kids.isNullOrEmpty()) {
            add(
                SimpleItem(
                    text = R.string.kids_detail_desc,
                    textColorRes = R.color.textColorSecondary
                )
            )
        } else {
            addAll(kids.map { kid ->
                val mainKidId = this@KidsSettingActivity.kidsResult?.setting?.mainKidId
                KidItem(
                    kid = kid,
                    isMainKids = kid.id == mainKidId,
                    onClick = {
                        track { event().name("키즈 등록 정보") }
                        startActivity(KidsDetailActivity.newIntent(this@KidsSettingActivity, kid.id))
                    }
                )
            }.toItems())
        }

        add(
            AddItem(
                text = R.string.kids_add,
                iconRes = R.drawable.ico_set_badge_add,
                onClick = {
                    track {
                        click().name("자녀 추가")
                        click().layer("kidslist", "add")
                    }
                    val maxCount = 10
                    if ((this@KidsSettingActivity.kidsResult?.kids?.size ?: 0) >= maxCount) {
                        AlertDialog.Builder(this@KidsSettingActivity)
                            .setMessage(R.string.kids_max_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    } else {
                        startActivity(KidsDetailActivity.newIntent(this@KidsSettingActivity))
                    }
                }
            )
        )

        addAll(buildCommonItems())
        addAll(buildBottomItems())
    }

    private fun loadKids() {
        // Clearing first makes the screen show the empty description until getKids succeeds; on
        // error the value stays null.
        kidsResult = null

        appServerApi().getKids()
            .subscribeBy(onError = { handleError(it) }, onSuccess = { kidsResult = it })
    }
}
