/*
 * Builds the app settings screen as a list of view injectors in four sections: general, services,
 * etc and info. onCreate starts three server requests for the meta app type, the account-link
 * providers and their activations. Each request turns an error into a default, and the list is
 * rebuilt once all three have finished. Any list built before then has no account-link rows,
 * because name is still null. Rows open sub-screens under request codes, and onActivityResult
 * either reloads the list or refetches activations depending on which code returns.
 */
package com.kakao.i.connect.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.kakao.i.KakaoI
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.getConnectApi
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.api.appserver.response.MetaApplicationTypeResult
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.AccountLinkItem
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.TwoLineButton
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.WUWActivity
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.service.AccountLinkUtils
import com.kakao.i.connect.service.inhouse.DeviceServiceSettingBaseActivity
import com.kakao.i.connect.service.inhouse.DeviceType
import com.kakao.i.connect.service.inhouse.KakaoTalkSettingActivity
import com.kakao.i.connect.service.inhouse.MelonSettingActivity
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.util.Version
import io.reactivex.Completable

class AppSettingActivity: BaseSettingListActivity() {
    override val tiaraPage = Tiara.pageOf("앱설정", "appsetting")

    /**
     * Request codes let onActivityResult tell which sub-screen returned. WUW and PHONE_CALL share
     * one branch. TONE has no branch of its own, so it goes to super and does not reload the list
     * here.
     */
    private val REQUEST_CODE_WUW = 3777
    private val REQUEST_CODE_TONE = 3778
    private val REQUEST_CODE_ACCOUNT_LINK = 3779
    private val REQUEST_CODE_PHONE_CALL = 3780

    /**
     * Set from the meta app type fetched in onCreate. name gates the whole account-link section.
     * displayName is passed to the phone-call and service-setting screens.
     */
    private var name: String? = null
    private var displayName: String? = null
    /**
     * providers supplies display names and activations supplies each provider's state. Both stay
     * null until fetched. Only activations is refetched after an account-link screen returns.
     */
    private var providers: List<AccountLinkProviders.Provider>? = null
    private var activations: List<ProviderActivationResult.Provider>? = null

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return ArrayList<SettingsAdapter.ViewInjector<*>>().apply {
            add(SectionHeader(R.string.general_settings))
            add(
                SimpleItem(R.string.enable_wake_words, KakaoI.getSuite().wakeupDetector.wakeWord.replace(" ","")) {
                    trackClick {
                        click.copy = "호출명령어"
                        click.layer("settinginfo", "wuw")
                    }
                    startActivityForResult(WUWActivity.newIntent(this@AppSettingActivity, KakaoI.getAIID()), REQUEST_CODE_WUW)
                }
            )
            add(Divider())
            add(
                SimpleItem(R.string.device_tone) {
                    trackClick {
                        click.copy = "기기음성"
                        click.layer("settinginfo", "voicetype")
                    }
                    startActivityForResult(AppVoiceToneSettingsActivity.newIntent(this@AppSettingActivity), REQUEST_CODE_TONE)
                }
            )
            add(Margin(20))
            add(SectionHeader(R.string.device_setting_group_services))
            // The trailing divider is added only when account-link rows exist, so a missing name
            // or empty activations leaves no stray divider.
            getAccountLinkItems().takeIf { it.isNotEmpty() }?.let {
                addAll(it)
                add(Divider())
            }
            // With no stored value the preference defaults to true, so the row reads as on, in
            // link colour.
            val phoneCallEnabled: Boolean = KakaoI.getFavor().get("phonecallAllowed", true)
            add(
                SimpleItem(
                        titleRes = R.string.phone_call_service_name,
                        valueRes = if (phoneCallEnabled) R.string.service_on else R.string.service_off,
                        valueColor = if (phoneCallEnabled) R.color.textColorLink else R.color.textColorSecondary
                ) {
                    trackClick {
                        action.name = "전화하기 클릭"
                        click.copy = "전화하기"
                        click.layer("settinginfo", "call")
                    }
                    startActivityForResult(
                        AppPhoneCallSettingActivity.newIntent(this@AppSettingActivity, displayName),
                        REQUEST_CODE_PHONE_CALL
                    )
                }
            )
            add(Description(R.string.heykakao_accountlink_description))
            add(Margin(20))
            add(SectionHeader(R.string.device_setting_group_etc))
            add(SimpleItem(R.string.title_push_notification) {
                trackClick {
                    action.name = "앱알림 설정 클릭"
                    click.copy = "알림설정"
                    click.layer("etc", "alertsetting")
                }
                startActivity(PushSettingActivity.newIntent(this@AppSettingActivity))
            })
            add(Divider())
            add(SimpleItem(R.string.setting_bluetooth_audio_title) {
                trackClick {
                    action.name = "블루투스 오디오 설정 클릭"
                    click.copy = "블루투스 오디오 설정"
                    click.layer("etc", "bluetoothaudio")
                }
                startActivity(BTAudioSettingActivity.newIntent(this@AppSettingActivity))
            })
            add(Margin(20))
            add(SectionHeader(R.string.setting_group_info))
            add(makeVersionInfoItem())
            add(Divider())
            add(makeUserIdItem())
        }
    }

    /**
     * Returns an empty list while name is unset, and also when activations is null, through
     * orEmpty. Each activation becomes one row. Its label is the matching provider's displayName,
     * falling back to the activation's own name when there is no provider with that name or its
     * displayName is null.
     */
    private fun getAccountLinkItems(): List<SettingsAdapter.ViewInjector<*>> {
        val name = name ?: return emptyList()
        return activations?.map { activation ->
            val displayName = providers?.find { it.name == activation.name }?.let {
                it.displayName ?: activation.name
            } ?: activation.name
            // Only "active" and "inactive" map to on and off. Every other state, including
            // "unlinked", shows the not-available text.
            val statusText = when(activation.state) {
                "active" -> getString(R.string.service_on)
                "inactive" -> getString(R.string.service_off)
                else -> getString(R.string.service_not_available)
            }
            AccountLinkItem(displayName, statusText) {
                trackClick { click.copy = displayName; click.layer("servicesetting", activation.name) }
                when {
                    activation.state == "unlinked" -> {
                        val intent = when (activation.name) {
                            "melon" -> MelonSettingActivity.newIntent(this)
                            "talk" -> KakaoTalkSettingActivity.newIntent(this)
                            else -> null
                        }
                        intent?.let { startActivityForResult(it, REQUEST_CODE_ACCOUNT_LINK) }
                    }
                    else -> {
                        startActivityForResult(
                            DeviceServiceSettingBaseActivity.newIntent(
                                this,
                                activation.name,
                                name,
                                this.displayName!!,
                                DeviceType.META_APP
                            ), REQUEST_CODE_ACCOUNT_LINK)
                    }
                }
            }
        }.orEmpty().decorateDivider()
    }

    private fun makeUserIdItem(): TwoLineButton {
        // The id is read once, when the row is built, with an empty string as the default. The
        // copy action reuses that captured value rather than rereading the preference.
        val userId = KakaoI.getSuite().favor.get("REG_APP_ID", "")
        return TwoLineButton.Builder(R.string.title_user_id)
            .setValue(userId)
            .setButtonText(R.string.copy)
            .setAction {
                trackClick {
                    action.name = "복사하기 클릭"
                    click.copy = "회원번호복사"
                    click.layer("etc", "copy")
                }
                CommonUtils.copyToClipboard(this, "id", userId) {
                    Toast.makeText(this, R.string.user_id_copied_to_clipboard, Toast.LENGTH_SHORT).show()
                }
            }
            .build()
    }

    private fun makeVersionInfoItem(): TwoLineButton {
        // When the remote "app-version" config is missing, latest falls back to the installed
        // version string. Comparing equal versions then gives the up-to-date row, with no update
        // button.
        val latest = (RemoteConfigManager.getConfig("app-version") as RemoteConfigField.AppVersion?)?.version ?:
                "2.17.9"
        // The row title is the current-version resource formatted with the installed version.
        val current = ConnectApp.appContext.getString(R.string.title_app_current_version).format("2.17.9")
        // An update is offered only when the remote version is newer than the installed one
        return if(Version.compare("2.17.9", latest) == -1) {
            TwoLineButton.Builder(current)
                    .setValue(ConnectApp.appContext.getString(R.string.description_new_version_available, latest))
                    .setButtonText(R.string.update)
                    .setAction {
                        trackClick { click.copy = "업데이트"; click.layer("etc", "versionupdate") }
                        val intent = CommonUtils.getMarketIntent(this)
                        startActivity(intent)
                    }
                    .build()
        } else {
            TwoLineButton.Builder(current)
                    .setValue(R.string.description_recent_version)
                    .build()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // These two screens reload the list only on RESULT_OK, so a cancelled screen leaves
            // the rows unchanged.
            REQUEST_CODE_WUW, REQUEST_CODE_PHONE_CALL -> {
                if(resultCode == Activity.RESULT_OK)
                    reloadItems()
            }
            // Activations are refetched whatever the result code was. An error becomes an empty
            // list, which removes the account-link rows on reload. The earlier providers list is
            // reused for labels.
            REQUEST_CODE_ACCOUNT_LINK -> {
                AccountLinkUtils.getAccountLinkActivations(KakaoI.getAIID())
                        .map { it.providers.toList() }
                        .onErrorReturnItem(emptyList())
                        .doOnSuccess {
                            activations = it
                            reloadItems()
                        }
                        .subscribe()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The error fallback is a default-constructed result, so the merge below never fails
        // because of this request.
        val fetchName = getConnectApi().getMetaApplicationType()
            .onErrorReturnItem(MetaApplicationTypeResult())
            .doOnSuccess {
                name = it.name
                displayName = it.displayName
            }.ignoreElement()
        // Provider and activation errors both become empty lists for the same reason. With an
        // empty activations list the services section shows only the phone-call row.
        val fetchProviders = AccountLinkUtils.getAccountLinkProviders(KakaoI.getAIID())
                .map { it.providers.toList() }
                .onErrorReturnItem(emptyList())
                .doOnSuccess { providers = it }
                .ignoreElement()
        val fetchActivations = AccountLinkUtils.getAccountLinkActivations(KakaoI.getAIID())
                .map { it.providers.toList() }
                .onErrorReturnItem(emptyList())
                .doOnSuccess { activations = it }
                .ignoreElement()

        // Completable.merge subscribes to all three requests together and completes only after
        // each has completed, whatever order they finish in. The single reloadItems call then sees
        // name, providers and activations all set.
        Completable.merge(listOf(fetchName, fetchProviders, fetchActivations))
                .subscribe { reloadItems() }
    }

    companion object {
        /**
         * Builds the launch intent, carrying the localized app-setting title as the "TITLE" extra.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, AppSettingActivity::class.java)
                    .putExtra("TITLE", context.getString(R.string.app_setting_title))
        }
    }
}
