/*
 * Shows the voice profile service guide as a settings-style list: fixed titles, descriptions and
 * spacers, followed by one message row per recommendation fetched from the app server. loadContent
 * requests recommendations for the voice_profile domain and assigns them to recommendationList
 * through listDelegate. buildViewInjectors reads that property, so until the fetch delivers it
 * produces only the fixed rows.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Recommend
import com.kakao.i.connect.Analytics
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.MessageItem
import com.kakao.i.connect.base.item.SpaceItem
import com.kakao.i.connect.base.item.TitleDescItem
import com.kakao.i.connect.device.config.SettingsAdapter
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class VoiceProfileServiceGuideActivity : BaseSettingListActivity() {
    override val logger = Analytics.newBuilder("보이스프로필 안내", "info", "voiceprofile")

    /**
     * Stays null until loadContent delivers a list; while it is null, buildViewInjectors adds no
     * recommendation rows.
     */
    private var recommendationList: List<Recommend>? by listDelegate()

    companion object {
        fun newIntent(context: Context) = Intent(context, VoiceProfileServiceGuideActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.voice_profile_service_guide_title))
        }
    }

    override fun loadContent() {
        // Any failure becomes an empty list, including a response with no domain named
        // voice_profile, where first throws.
        api.getRecommend("voice_profile")
            .map { it.domainList }
            .map { domainList -> domainList.first { it.name == "voice_profile" }.recommendationList }
            .onErrorReturnItem(emptyList())
            .subscribeBy(onSuccess = { recommendationList = it })
            .addTo(disposables)
    }

    override fun buildViewInjectors(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            add(SpaceItem(12, R.color.white))
            add(TitleDescItem(getString(R.string.voice_profile_service_guide_subtitle_0), getString(R.string.voice_profile_service_guide_desc_0)))
            add(SpaceItem(12, R.color.white))
            add(SpaceItem(12))
            add(SpaceItem(12, R.color.white))
            add(TitleDescItem(getString(R.string.voice_profile_service_guide_subtitle_1), getString(R.string.voice_profile_service_guide_desc_1)))
            add(SpaceItem(8, R.color.white))

            // Each recommendation is formatted into the voice_profile_recommendation string and
            // followed by an 8-unit white spacer.
            recommendationList?.let {
                it.forEach { recommend ->
                    add(MessageItem(getString(R.string.voice_profile_recommendation, recommend.message)))
                    add(SpaceItem(8, R.color.white))
                }
                // The closing 20-unit spacer is added only when at least one recommendation
                // exists.
                if (it.isNotEmpty()) add(SpaceItem(20, R.color.white))
            }

            add(SpaceItem(4, R.color.white))
        }
    }
}
