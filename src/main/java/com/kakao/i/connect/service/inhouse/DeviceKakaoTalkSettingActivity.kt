/*
 * Builds the per-device KakaoTalk settings screen: a switch that turns the account link on or off
 * and, only while the link is active, a second switch for the message-reading option, each
 * followed by a description. On every resume it requests the account link and then the talk
 * option, stores the reading flag in msgReadable and calls reloadItems, which rebuilds the list
 * through loadItems. Toggling either switch sends a request, records the server's answer or shows
 * an error, and reloads. Turning reading on also checks for a voice verification code and offers
 * to register one.
 */
package com.kakao.i.connect.service.inhouse

import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.response.AccountLinkOptionsResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.app.VoiceVerificationCodeRegisterActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import timber.log.Timber

open class DeviceKakaoTalkSettingActivity : DeviceServiceSettingBaseActivity() {

    override val tiaraPage: Tiara.Event = Tiara.pageOf("기기별 카톡 설정", "devices", "talk")

    /**
     * Last known reading flag from a talk option read or write; it starts false, so the reading
     * switch shows off until a response arrives.
     */
    private var msgReadable = false

    private val availableVoiceTalk: Boolean
        get() = tag == "car" || deviceType == DeviceType.DEVICE_CLASSIC

    private val availableShared: Boolean
        get() = tag != "car"

    /**
     * Resource ids joined into the main description. Message and memo are always included, so the
     * list has two to four entries; for example, tag "car" gives message, voicetalk and memo, with
     * share left out.
     */
    private val talkServiceCapabilities: List<Int>
        get() = listOfNotNull(
            R.string.talk_setting_main_service_feature_message,
            if (availableVoiceTalk) R.string.talk_setting_main_service_feature_voicetalk else null,
            if (availableShared) R.string.talk_setting_main_service_feature_share else null,
            R.string.talk_setting_main_service_feature_memo
        )

    override fun onResume() {
        super.onResume()

        requestAccountLink().subscribe { _, e ->
            if (e != null) {
                // An ApiException with code 204 is handled like success, so the reading option is
                // still fetched; any other error only shows the error and leaves the list
                // unchanged.
                if (e is ApiException && e.code == 204) {
                    getTalkReadService()
                } else {
                    showError(e)
                }
            } else {
                getTalkReadService()
            }
        }
    }

    private fun setAccountLinkActivation(activation: Boolean) {
        // A missing account counts as not a talk user.
        val talkUser = account?.isTalkUser ?: false
        if (talkUser) {
            activationRequest(activation).subscribe { result, e ->
                if (null == result) {
                    // A null result means the request failed. Redrawing rebinds the items, whose
                    // selected lambdas still return the values captured before the toggle, so the
                    // switch shows the unchanged state.
                    super.showError(e, false)
                    super.adapter.notifyDataSetChanged()
                } else
                    getTalkReadService()
            }
        } else {
            // Not a KakaoTalk user: look up the partner account and explain why linking is unavailable
            ya.b_2.c(com.kakao.sdk.user.rx.RxUserApiClientKt.a(com.kakao.sdk.user.UserApiClient.d), null, false, 3, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.i("사용자 정보 요청 성공\n회원번호: ${it.a()}\n이메일: ${it.b()?.b()}\n닉네임: ${it.b()?.c()?.a()}\n프로필사진: ${it.b()?.c()?.b()}")
                    AlertDialog.Builder(this)
                        .setTitle(R.string.not_talk_user_title)
                        .setMessage(getString(R.string.not_talk_user, it.b()?.a() ?: ""))
                        .setPositiveButton(R.string.confirm, null)
                        .show()
                }, {
                    Timber.e("사용자 정보 요청 실패, ${it ?: Exception("DeviceKakaoTalkSettingActivity setAccountLinkActivation onSessionClosed")}")
                }).let { disposables.add(it) }
            // The reload runs at once rather than after the lookup, so the link switch is redrawn
            // from the unchanged link state.
            reloadItems()
        }
    }

    private fun checkVoiceVerificationCode() {
        connectApi.getVoiceVerificationCode()
            .subscribe({ response ->
                if (!response.hasCode) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.talk_read_service_popup_title)
                        .setMessage(R.string.talk_read_service_popup_desc)
                        .setPositiveButton(R.string.talk_read_service_popup_positive) { _, _ ->
                            startActivity(VoiceVerificationCodeRegisterActivity.newIntent(this))
                        }
                        .setNegativeButton(R.string.talk_read_service_popup_negative, null)
                        .show()
                }
            }, {
                showError(it)
            }).let { disposables.add(it) }
    }

    private fun setTalkReadService(on: Boolean) {
        setOption(AccountLinkOptionsResult.Options(
            talk = AccountLinkOptionsResult.Talk(on)
        )).subscribe { result, e ->
            if (result != null) {
                // The flag comes from the server's response rather than the requested value, and a
                // missing options or talk block reads as false.
                msgReadable = result.options?.talk?.readable ?: false
                // The verification check runs only when reading is turned on and the write
                // succeeded.
                if (on) {
                    checkVoiceVerificationCode()
                }
            } else {
                showError(e)
            }
            // Reloading on both success and failure keeps the switch in line with msgReadable.
            reloadItems()
        }
    }

    private fun getTalkReadService() {
        getOption().subscribe { result, e ->
            if (result != null) {
                msgReadable = result.options?.talk?.readable ?: false
            } else if (e is ApiException && e.code == 204) {
                // A 204 is treated as no stored option, which reads as off.
                msgReadable = false
            } else {
                showError(e)
            }
            reloadItems()
        }
    }

    override fun loadItems(): List<ViewInjector<*>> {
        val items: MutableList<ViewInjector<*>> = mutableListOf()
        // Evaluated once per rebuild; the switch's selected lambda returns this snapshot, not a
        // live value.
        val accountLinkActivated = isAccountLinkActivated()
        val service = getString(
            if (accountLinkActivated) R.string.talk_setting_main_service_after
            else R.string.talk_setting_main_service_before,
            talkServiceCapabilities.joinToString(", ") { getString(it) }
        )

        val readService =
            if (msgReadable) R.string.talk_setting_read_service_after
            else R.string.talk_setting_read_service_before

        items += SimpleSwitch(
            titleRes = R.string.title_kakaotalk,
            enabled = { true },
            selected = { accountLinkActivated },
            action = { _, isChecked ->
                trackToggle("카톡", isChecked)
                setAccountLinkActivation(isChecked)
            }
        )
        items += Description(service)

        // The reading switch and its description are added only while the link is active.
        if (accountLinkActivated) {
            items += Margin(8)
            items += SimpleSwitch(
                titleRes = R.string.talk_setting_read_service,
                enabled = { true },
                selected = { msgReadable },
                action = { _, isChecked ->
                    trackToggle("메시지", isChecked)
                    setTalkReadService(isChecked)
                }
            )
            items += Description(readService)
        }

        return items
    }
}
