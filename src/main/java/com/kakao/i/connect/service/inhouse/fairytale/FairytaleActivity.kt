/*
 * Shows the interactive fairytale service as a settings-style list: a section header, the base
 * class's domain-content and recommendation items, then one horizontal row per genre that has
 * books. The view model fetch starts once permission checks pass, and its refresh event calls
 * reloadItems, while a failed fetch shows an error. Tapping a thumbnail sets up the media player
 * delegator and hooks a metadata callback that opens the player screen, then asks the view model
 * to play. The KakaoI delegate runs between onResume and onPause, and the player delegator is
 * released in onStop.
 */
package com.kakao.i.connect.service.inhouse.fairytale

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.KakaoIActivityDelegate
import com.kakao.i.connect.base.KakaoIEventListenerCreator
import com.kakao.i.connect.base.item.ContentsHorizontalListItem
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.i.connect.main.player.MediaPlayerViewDelegator
import com.kakao.i.connect.service.inhouse.BaseKakaoServiceActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import com.kakao.i.sdk.agent.ui.KakaoIEventListener

class FairytaleActivity: BaseKakaoServiceActivity(), KakaoIEventListenerCreator {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, FairytaleActivity::class.java)
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("인터랙티브 동화 서비스 상세", "servicesetting", "interactivefairytale")
    /**
     * A missing SERVICE_NAME extra yields an empty string rather than null.
     */
    override val serviceName: String get() = intent.getStringExtra("SERVICE_NAME") ?: ""

    private val kakaoIActivityDelegate = KakaoIActivityDelegate(this, this, false)

    private val viewModel: FairytaleViewModel by viewModels()

    private fun observeEvents() {
        // Collection is suspended while the activity is below STARTED, so refresh and error events
        // are handled only when the screen is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.event.collect {
                when (it) {
                    FairytaleViewModel.Event.DataRefreshEvent -> reloadItems()
                    is FairytaleViewModel.Event.DataFetchFailedEvent -> showError(it.e, true)
                }
            }
        }
    }

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        // Runs after the superclass finishes its own post-permission work, so the fetch never
        // starts before permissions are checked.
        viewModel.fetch()
    }

    private val mediaPlayerDelegator = MediaPlayerViewDelegator(this)

    override fun createKakaoIEventListener(): KakaoIEventListener = KakaoIEventListenerCreator.DefaultImpls.createKakaoIEventListener(this)

    /**
     * The spread operators flatten the base-provided item lists into the same list, ahead of the
     * genre header.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = mutableListOf(
        SectionHeader(R.string.fairytale_list_section),
        * getDomainContentsInfoItems(0).toTypedArray(),
        *getRecommendationItems().toTypedArray(),
        Margin(20),
        SectionHeader(R.string.fairytale_list_section_by_genre)
    ).apply {
        // Before the first successful fetch this is null, and the list ends at the genre header
        // with no rows.
        val fairytales = viewModel.fairytales.value
        // Looping over the enum values, not the map, fixes row order to the enum's declaration
        // order; a genre absent from the map gets neither a row nor a divider.
        FairytaleType.values().forEach { type ->
            fairytales?.get(type)?.let {
                add(
                    ContentsHorizontalListItem(
                        titleRes = type.titleResId,
                        contents = it,
                        onItemClicked = { playableContent ->
                            trackClick {
                                action.name = "장르별 추천 동화 썸네일 클릭"
                                click.copy = getString(type.titleResId)
                                click.layer("play")
                            }
                            mediaPlayerDelegator.initialize(false)
                            mediaPlayerDelegator.setOnUpdatedMetadata {
                                startActivity(MediaPlayerActivity.newIntent(this@FairytaleActivity, false))
                                overridePendingTransition(R.anim.vertical_slide_in, R.anim.no_animation)
                            }
                            viewModel.requestPlay(playableContent)
                        }
                    )
                )
                add(Divider())
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSubtitle(getString(R.string.fairytale_kids_guide))
        // The link opens the kids settings screen after logging the click.
        setSubtitleLink(getString(R.string.link_kids_settings)) {
            trackClick {
                click.copy = "키즈 설정 바로가기"
                click.layer("kidsinfo")
            }
            startActivity(KidsMainActivity.newIntent(this))
        }

        observeEvents()
    }

    override fun onPause() {
        super.onPause()
        kakaoIActivityDelegate.stop()
    }

    override fun onResume() {
        super.onResume()
        kakaoIActivityDelegate.start()
    }

    override fun onStop() {
        super.onStop()
        // Releasing in onStop means a tap after returning must call initialize again, which each
        // thumbnail click does.
        mediaPlayerDelegator.release()
    }

}
