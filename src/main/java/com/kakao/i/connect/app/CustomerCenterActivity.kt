/*
 * Presents the customer-center menu as six fixed rows: terms, company info, inquiries,
 * connection-problem report, manual connection and withdrawal. Each row logs a click event and
 * then opens another screen. Rows are built in display order, and the finished list is passed
 * through decorateDivider before being returned.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.device.registration.DeviceScanActivity
import com.kakao.i.connect.device.report.ErrorReportEntryActivity
import com.kakao.i.connect.main.signup.TermsAndPoliciesActivity

class CustomerCenterActivity : BaseSettingListActivity() {
    /**
     * Analytics page descriptor for this screen, given as a Korean label and an English key.
     */
    override val tiaraPage = Tiara.pageOf("고객센터", "customerservice")

    /**
     * The order of add calls is the display order. decorateDivider runs on the completed list, so
     * any row added inside the apply block gets the same treatment.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // 약관 및 정책
            add(SimpleItem(R.string.title_terms_and_policies) {
                // Tracking runs before startActivity, so the click is logged even if opening the
                // next screen throws.
                trackClick {
                    click.copy = "약관 및 정책"
                    click.layer("policy")
                }
                startActivity(TermsAndPoliciesActivity.newIntent(this@CustomerCenterActivity))
            })

            // 회사 소개
            add(SimpleItem(R.string.title_kakao_info) {
                trackClick {
                    click.copy = "회사소개"
                    click.layer("company")
                }
                startActivity(CompanyInfoActivity.newIntent(this@CustomerCenterActivity))
            })

            // 문의하기
            add(SimpleItem(R.string.title_qa) {
                trackClick {
                    click.copy = "문의하기"
                    click.layer("question")
                }
                startActivity(QAActivity.newIntent(this@CustomerCenterActivity))
            })

            // 연결 문제 전송하기
            add(SimpleItem(R.string.connection_problem_report) {
                trackClick {
                    click.copy = "연결 문제 전송하기"
                    click.layer("claim")
                }
                startActivity(ErrorReportEntryActivity.newIntent(this@CustomerCenterActivity))
            })

            // 수동으로 연결하기
            add(SimpleItem(R.string.title_manual_connect) {
                trackClick {
                    // Only this row also sets an action name besides copy and layer.
                    action.name = "수동으로 연결하기 클릭"
                    click.copy = "수동으로연결하기"
                    click.layer("connect")
                }
                // The second argument selects DeviceScanActivity's SOFTAP option for the scan it
                // starts.
                startActivity(
                    DeviceScanActivity.newIntent(
                        this@CustomerCenterActivity,
                        DeviceScanActivity.SOFTAP
                    )
                )
            })

            // 탈퇴하기
            add(SimpleItem(R.string.title_withdraw) {
                trackClick {
                    click.copy = "탈퇴하기"
                    click.layer("withdrawal")
                }
                startActivity(WithdrawActivity.newIntent(this@CustomerCenterActivity))
            })
        }.decorateDivider()
    }

    companion object {

        /**
         * Carries the customer-center title string as the TITLE extra.
         */
        fun newIntent(context: Context) =
            Intent(context, CustomerCenterActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_customer_center))
            }
    }
}
