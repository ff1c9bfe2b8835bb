/*
 * Builds a privacy settings list with two sections: one for the voice verification code, and one
 * for managing voice data through a save switch and a delete button. doAfterCheckingPermissions
 * starts two independent server fetches, and each stores its result in its own nullable field.
 * loadItems adds a section only when that field is non-null, so a fetch that is pending or failed
 * leaves its section out. Both switch changes and deletion go through a confirmation dialog before
 * any server call, and a successful config update fetches the config again to rebuild the list.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.kakao.i.appserver.response.VoiceVerificationCodeResult
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.UserConfig
import com.kakao.i.connect.api.appserver.response.UserConfigResult
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleButton
import com.kakao.i.connect.base.item.SimpleItemWithCustomBadge
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.base.item.SpannableDescription
import com.kakao.i.connect.device.config.SettingsAdapter

import timber.log.Timber

class PrivacyActivity : BaseSettingListActivity() {

    override val tiaraPage: Tiara.Event = Tiara.pageOf("프라이버시", "privacy")
    /**
     * Null until the verification code fetch succeeds, and set back to null when it fails; it
     * decides whether the verification code section is built.
     */
    private var voiceVerificationCode: VoiceVerificationCodeResult? by autoReload()
    /**
     * Null until the user config fetch succeeds, and set back to null when it fails; it decides
     * whether the voice data section is built.
     */
    private var userConfig: UserConfigResult? by autoReload()

    companion object {
        fun newIntent(context: Context) =
            Intent(context, PrivacyActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_privacy))
            }
    }

    /**
     * Only records the analytics click; each caller then starts the screen that fits whether a
     * code exists.
     */
    private fun onClickVerificationCode() {
        trackClick {
            action.name = "사용자 확인 코드 클릭"
            click.copy = "코드 설정"
            click.layer("usercode", "setting")
        }
    }

    private fun showRemoveVoiceDataDialog() {
        // Showing a dialog can throw BadTokenException when the activity window is no longer
        // valid, so the error is logged instead of crashing.
        try {
            AlertDialog.Builder(this)
                .setMessage(R.string.privacy_confirm_remove_voice_data)
                .setCancelable(false)
                .setPositiveButton(R.string.action_delete) { _, _ ->
                    removeVoiceData()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } catch (e: WindowManager.BadTokenException) {
            Timber.e(e)
        }
    }

    /**
     * Confirm sends the new value to the server. Cancel sets the switch back to !checked, because
     * the switch has already flipped on screen when this dialog appears.
     */
    private fun showSaveVoiceDataDialog(button: CompoundButton, checked: Boolean) {
        try {
            AlertDialog.Builder(this)
                .setMessage(
                    if (checked) R.string.privacy_confirm_enable_save_voice_data
                    else R.string.privacy_confirm_disable_save_voice_data
                )
                .setCancelable(false)
                .setPositiveButton(R.string.confirm) { _, _ -> updateUserConfig(checked) }
                .setNegativeButton(R.string.cancel) { _, _ -> button.isChecked = !checked }
                .show()
        } catch (e: WindowManager.BadTokenException) {
            Timber.e(e)
        }
    }

    /**
     * The two loads run with no ordering between them, and each writes only its own field.
     */
    override fun doAfterCheckingPermissions() {
        loadVoiceVerificationCode()
        loadUserConfig()
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val injectors = mutableListOf<SettingsAdapter.ViewInjector<*>>()

        setSubtitle(resources.getString(R.string.privacy_desc))

        if (voiceVerificationCode != null) {
            // These default to false for a null result. Example: hasCode true with isExpired true
            // builds the obscured-code item with the alert badge, which opens
            // VoiceVerificationCodeActivity, plus the expired description.
            val hasCode = voiceVerificationCode?.hasCode ?: false
            val isExpired = voiceVerificationCode?.isExpired ?: false
            injectors += listOfNotNull<SettingsAdapter.ViewInjector<*>>(
                SectionHeader(R.string.voice_verification_code_title),
                when {
                    // 0 is passed in place of a badge drawable when the code is not expired. The
                    // no-code branch below passes no content description string.
                    hasCode -> SimpleItemWithCustomBadge(
                        R.string.voice_verification_code_obscured_code,
                        R.color.textColorPrimary,
                        if (isExpired) R.drawable.ico_set_badge_alert else 0,
                        R.string.cd_voice_verification_button
                    ) {
                        onClickVerificationCode()
                        startActivity(VoiceVerificationCodeActivity.newIntent(this@PrivacyActivity))
                    }
                    else -> SimpleItemWithCustomBadge(
                        R.string.voice_verification_code_no_code,
                        R.color.textColorHint,
                        if (isExpired) R.drawable.ico_set_badge_alert else 0
                    ) {
                        onClickVerificationCode()
                        startActivity(
                            VoiceVerificationCodeRegisterActivity.newIntent(this@PrivacyActivity)
                        )
                    }
                },
                SpannableDescription(
                    getString(
                        when {
                            // Expiry is tested first, so an expired code shows the expired text
                            // even when hasCode is true.
                            isExpired -> R.string.voice_verification_code_desc_expired
                            hasCode -> R.string.voice_verification_code_desc_registered
                            else -> R.string.voice_verification_code_desc_unregistered
                        }
                    ),
                    getString(R.string.show_details)
                ) {
                    trackClick {
                        action.name = "자세히보기 클릭"
                        click.copy = "자세히 보기"
                        click.layer("usercode", "moreinfo")
                    }
                    // -1 is passed when no maxRetryCount is available.
                    startActivity(
                        VoiceVerificationCodeGuideActivity.newIntent(
                            this, voiceVerificationCode?.maxRetryCount ?: -1
                        )
                    )
                }
            )
        }

        if (userConfig != null) {
            // This value is captured when the list is built. The switch state lambda keeps
            // returning this snapshot until the list is built again.
            val saveVoiceData = userConfig?.preserveVoiceData ?: false
            injectors += listOfNotNull<SettingsAdapter.ViewInjector<*>>(
                Margin(20),
                SectionHeader(R.string.privacy_manage_voice_data),
                SimpleSwitch(R.string.privacy_save_voice_data,
                             { true },
                             { saveVoiceData },
                             { button, checked -> showSaveVoiceDataDialog(button, checked) }),
                Divider(),
                SimpleButton(R.string.privacy_remove_voice_data, getString(R.string.action_delete)) {
                    showRemoveVoiceDataDialog()
                },
                Description(
                    if (saveVoiceData) R.string.privacy_enable_manage_voice_data_desc
                    else R.string.privacy_disable_manage_voice_data_desc
                )
            )
        }

        return injectors
    }

    /**
     * On success, the config is fetched again, and that fetch rebuilds the list. On failure, only
     * the adapter is notified, so bound views are redrawn from the unchanged snapshot and the
     * switch returns to its old position.
     */
    private fun updateUserConfig(saveVoiceData: Boolean) {
        connectApi.updateUserConfig(UserConfig(saveVoiceData))
            .subscribe({
                           loadUserConfig()
                           trackToggle("음성 저장", saveVoiceData)
                       }) {
                showError(it)

                // refresh
                adapter.notifyDataSetChanged()
            }
    }

    /**
     * A successful delete shows a toast and records a click, but it does not reload any items.
     */
    private fun removeVoiceData() {
        connectApi.removeVoiceData()
            .subscribe({
                           // The toast uses the application context rather than this activity.
                           Toast.makeText(ConnectApp.appContext, R.string.privacy_complete_remove_voice_data, Toast.LENGTH_SHORT)
                               .show()
                           trackClick {
                               click.copy = "음성 데이터 삭제"
                               click.layer("deletevoice")
                           }
                       }) {
                showError(it)
            }
    }

    private fun loadUserConfig() {
        // This uses the single-callback form, where a null result means the call failed. The field
        // is cleared and the error shown, and reloadItems runs in both cases so a failed fetch
        // removes the section.
        connectApi.getUserConfig().subscribe { result, e ->
            if (result != null) {
                userConfig = result
            } else {
                userConfig = null
                showError(e)
            }
            reloadItems()
        }
    }

    /**
     * Unlike loadUserConfig, this method does not call reloadItems itself after updating the
     * field.
     */
    private fun loadVoiceVerificationCode() {
        connectApi.getVoiceVerificationCode()
            .subscribe({ voiceVerificationCode = it }) {
                voiceVerificationCode = null
                showError(it)
            }
    }
}
