/*
 * Shows a per-device Melon setting screen with one switch and a description whose text depends on
 * whether the account link is active. On each resume it requests the account link, then either
 * sends the user to the Melon login screen or reloads the items. Toggling the switch sends an
 * activation request and reloads the items on a result, or shows the error otherwise.
 */
package com.kakao.i.connect.service.inhouse

import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.device.config.SettingsAdapter

class DeviceMelonSettingActivity : DeviceServiceSettingBaseActivity() {
    override val tiaraPage = Tiara.pageOf("기기별 멜론 설정", "devices", "melon")

    private fun redirectToMelonLogin() {
        startActivity(MelonSettingActivity.newIntent(this))
        // Closing this screen keeps it from remaining behind the login screen.
        finish()
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = arrayListOf<SettingsAdapter.ViewInjector<*>>().apply {
        // Read once per build, so the switch and description change only on the next reload.
        val activated = isAccountLinkActivated()
        addAll(listOf(
            SimpleSwitch(R.string.melon_title, { true },
                { activated },
                { _, isChecked ->
                    trackToggle("멜론", isChecked)
                    activationRequest(isChecked)
                        .subscribe { result, thr ->
                            if (result != null) reloadItems()
                            else {
                                showError(thr)
                                // Redraws the switch from the unchanged activated value, returning
                                // it to its previous position.
                                adapter.notifyDataSetChanged()
                            }
                        }
                }),
            Description(when (activated) {
                true -> R.string.melon_setting_service_after
                else -> R.string.melon_setting_service_before
            })
        ))
    }

    override fun onResume() {
        super.onResume()
        requestAccountLink()
            .subscribe { _, thr ->
                if (thr == null || (thr is ApiException && thr.code == 204)) {
                    // Without Melon data on the account, the user is sent to log in instead of
                    // seeing the switch.
                    if (account?.getData(ProviderAccountResult.MelonData::class.java) == null) {
                        redirectToMelonLogin()
                    } else {
                        reloadItems()
                    }
                } else {
                    showError(thr)
                }
            }
    }
}
