/*
 * Picks the next tutorial screen from a provider account result: KakaoTalk users get the KakaoTalk
 * setting step, and others go straight to the done screen for the meta-app device type.
 */
package com.kakao.i.connect.main

import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.connect.device.registration.TutorialDoneActivity
import com.kakao.i.connect.device.registration.TutorialKakaoTalkSettingActivity
import com.kakao.i.connect.service.inhouse.DeviceType
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class TutorialResultHandler(
    private val activity: MainActivity,
    private val initializer: MainActivity.Initializer
) : Lambda<Unit>(1), (ProviderAccountResult) -> Unit {

    override fun invoke(result: ProviderAccountResult) {
        if (result.isTalkUser) {
            // Both branches use request code 8, so MainActivity cannot tell from the code alone
            // which screen returned.
            activity.startActivityForResult(
                TutorialKakaoTalkSettingActivity.newIntent(initializer.activity),
                8
            )
        } else {
            activity.startActivityForResult(
                TutorialDoneActivity.newIntent(initializer.activity, DeviceType.META_APP),
                8
            )
        }
    }
}
