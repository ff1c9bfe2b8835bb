/*
 * Shows the KakaoTalk service settings screen. On every resume it fetches the linked account, the
 * device list, the voice verification code and the talk user detail in parallel, and stores each
 * result in a field. It then rebuilds the settings list and follows any group deep link. Each
 * fetch replaces its errors with an empty result, so the merged Completable always completes and
 * the list is rebuilt even when some calls fail. loadItems reads the four fields to choose its
 * sections, and its click handlers open KakaoTalk's friend settings, its store page or the
 * verification code screens.
 */
package com.kakao.i.connect.service.inhouse

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.appserver.response.VoiceVerificationCodeResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.TalkUserDetailResult
import com.kakao.i.connect.app.VoiceVerificationCodeActivity
import com.kakao.i.connect.app.VoiceVerificationCodeRegisterActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.Notice
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleItemWithDescription
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.service.AccountLinkUtils
import com.kakao.i.connect.service.isAnyAccountLinkActivated
import com.kakao.i.connect.util.CommonUtils
import org.apache.commons.lang3.time.FastDateFormat
import java.util.Locale
import io.reactivex.Completable

class KakaoTalkSettingActivity : BaseKakaoServiceActivity() {

    companion object {
        /**
         * Builds the launching intent and passes the localized KakaoTalk title under the "TITLE"
         * extra.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, KakaoTalkSettingActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_kakaotalk))
            }
        }

        /**
         * Request code checked in onActivityResult; a successful result for it opens the friend
         * settings.
         */
        private const val REQUEST_TALK_INSTALL = 1
        const val APP_ID_KAKAO_TALK = "com.kakao.talk"
    }

    override val tiaraPage = Tiara.pageOf("카톡 서비스 상세", "servicesetting")

    override val serviceName: String = "talk"

    /**
     * Latest results of the onResume fetches; each stays null until its first fetch finishes, and
     * loadItems builds an empty list while account is null.
     */
    var account: ProviderAccountResult? = null
    var devices: List<Device>? = null
    private var voiceVerificationCode: VoiceVerificationCodeResult? = null
    private var talkUserDetail: TalkUserDetailResult? = null

    override fun onResume() {
        super.onResume()
        // The four sources run together, and the merge completes only after all of them do. Each
        // source recovers from errors with a default value, so one failed call cannot block the
        // refresh. For the account, showError reports the error before it is replaced with an
        // empty account.
        Completable.merge(
            listOf(
                AccountLinkUtils.getCompletedAccountLink(serviceName)
                    .doOnError { showError(it) }
                    .onErrorReturnItem(ProviderAccountResult())
                    .doOnSuccess { account = it }
                    .ignoreElement(),

                api.getDevices()
                    .map { it.devices }
                    .onErrorReturnItem(emptyList())
                    .doOnSuccess { devices = it }
                    .ignoreElement(),

                connectApi.getVoiceVerificationCode()
                    .onErrorReturnItem(VoiceVerificationCodeResult())
                    .doOnSuccess { voiceVerificationCode = it }
                    .ignoreElement(),
                connectApi.getTalkUserDetail()
                    .onErrorReturnItem(TalkUserDetailResult())
                    .doOnSuccess { talkUserDetail = it }
                    .ignoreElement()
            )
        )
            .doOnComplete {
                // Runs only after every field is assigned, so the rebuilt list and the deep-link
                // check see the same set of results.
                reloadItems()
                checkDeepLink()
            }
            .subscribe()
    }

    private fun checkDeepLink() {
        // Deep links are followed only for a talk user whose account has meta application groups;
        // otherwise the method returns without doing anything.
        val groups = (if (account?.isTalkUser == true) account?.metaApplicationGroups else null)
            ?: return
        // Picks the group whose name equals the "GROUP_NAME" extra; if no group matches, nothing
        // happens and this screen stays open.
        val group = groups.firstOrNull { it.name == intent.getStringExtra("GROUP_NAME") }
        if (group != null) {
            startActivity(
                KakaoServiceMetaGroupActivity.newIntent(
                    this,
                    serviceName,
                    group.name, group.displayName, group.tag
                )
            )
            // Closes this screen after handing off to the group screen, so the link is followed
            // only once.
            finishAfterTransition()
        }
    }

    /**
     * A missing result counts as not registered.
     */
    private fun isVoiceProfileCodeRegistered() = voiceVerificationCode?.hasCode == true

    private fun navigateToTalkFriendsSetting() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("kakaotalk://settings/friends")
                )
            )
        } catch (e: ActivityNotFoundException) {
            // KakaoTalk is not installed; open its market page instead
            startActivity(CommonUtils.getMarketIntent(this, APP_ID_KAKAO_TALK))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Other request codes go to the base class; a non-OK result for the install request is
            // ignored.
            REQUEST_TALK_INSTALL -> if (resultCode == Activity.RESULT_OK) navigateToTalkFriendsSetting()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Korean pattern of month, day, AM/PM marker and hour:minute; it is created on first use and
     * reused on each reload.
     */
    private val datetimeFormat by lazy { FastDateFormat.getInstance("M월 d일 a h:mm", Locale.KOREA) }

    /**
     * Non-talk users get only a notice. Talk users get device items, and the friend sync and
     * verification code sections are added only when some account link is active. Domain contents
     * and recommendations are appended in both cases.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            account?.let { account ->
                if (account.isTalkUser) {
                    addAll(AccountLinkUtils.getDeviceItems(this@KakaoTalkSettingActivity, serviceName, account, devices))
                    if (isAnyAccountLinkActivated(account)) {
                        add(Margin(20))
                        add(SectionHeader(R.string.sync_friends_sub_title))
                        // Derives the time text, status text and colour from contactNameSync. True
                        // gives the formatted update time, the "on" text and the link colour.
                        // False gives no time, the "off" text and the secondary colour. Null, or
                        // no detail at all, leaves both texts blank with the secondary colour.
                        val (updatedAt, status, color) = talkUserDetail?.run {
                            Triple(
                                when (contactNameSync) {
                                    null -> ""
                                    false -> ""
                                    true -> {
                                        // friendUpdatedAt is in seconds
                                        friendUpdatedAt?.let {
                                            // Converting to Long before multiplying keeps the
                                            // millisecond value from overflowing an Int.
                                            getString(R.string.sync_friends_updated_at, datetimeFormat.format(
                                                it.toLong() * 1000
                                            ))
                                        } ?: ""
                                    }
                                },
                                when (contactNameSync) {
                                    null -> ""
                                    false -> getString(R.string.service_off)
                                    true -> getString(R.string.service_on)
                                },
                                when (contactNameSync) {
                                    null -> R.color.textColorSecondary
                                    true -> R.color.textColorLink
                                    false -> R.color.textColorSecondary
                                })
                        } ?: Triple(
                            "",
                            "",
                            R.color.textColorSecondary
                        )
                        add(
                            SimpleItemWithDescription(
                                R.string.sync_friends,
                                updatedAt,
                                status,
                                color
                            ) {
                                trackClick {
                                    action.name = "사용팁 클릭"
                                    click.copy = "친구 이름 동기화"
                                    click.layer("tip", "syncfriends")
                                }
                                // Tracks the click first, then opens KakaoTalk's friend settings,
                                // or its store page if KakaoTalk is missing.
                                navigateToTalkFriendsSetting()
                            }
                        )
                        add(Description(R.string.benefits_of_sync_friends))
                        // Both branches log the same click data. They differ only in status text
                        // and target: the code screen once a code is registered, the register
                        // screen otherwise.
                        if (isVoiceProfileCodeRegistered()) {
                            add(SimpleItem(R.string.user_verification_code, R.string.registered) {
                                trackClick {
                                    action.name = "사용팁 클릭"
                                    click.copy = "사용자 확인 코드"
                                    click.layer("tip", "passcode")
                                }
                                startActivity(VoiceVerificationCodeActivity.newIntent(this@KakaoTalkSettingActivity))
                            })
                        } else {
                            add(SimpleItem(R.string.user_verification_code, R.string.unregistered) {
                                trackClick {
                                    action.name = "사용팁 클릭"
                                    click.copy = "사용자 확인 코드"
                                    click.layer("tip", "passcode")
                                }
                                startActivity(VoiceVerificationCodeRegisterActivity.newIntent(this@KakaoTalkSettingActivity))
                            })
                        }
                        add(Description(R.string.user_verification_code_desc))
                    }
                } else {
                    add(Notice(R.string.account_kakaotalk_unavailable))
                }
                // Added for any non-null account, whether or not it is a talk user.
                addAll(getDomainContentsInfoItems())
                addAll(getRecommendationItems())
            }
        }
    }
}
