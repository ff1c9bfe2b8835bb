package com.kakao.i.connect.service.inhouse.kongsuni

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
import com.kakao.i.sdk.agent.ui.KakaoIEventListener

class KongsuniActivity : BaseKakaoServiceActivity(), KakaoIEventListenerCreator {

    override val tiaraPage: Tiara.Event = Tiara.pageOf("콩순이 서비스 상세", "servicesetting", "kongsuni")

    private val viewModel: KongsuniViewModel by viewModels()
    /**
     * Started in onResume and stopped in onPause, so it is active only while the screen is in the
     * foreground.
     */
    private val kakaoIActivityDelegate = KakaoIActivityDelegate(this, this, false)
    /**
     * One instance is shared by every thumbnail click; it is released in onStop and initialized
     * again on each click before playback is requested.
     */
    private val mediaPlayerDelegator = MediaPlayerViewDelegator(this)

    /**
     * Read from the launching Intent; orEmpty turns a missing SERVICE_NAME extra into an empty
     * string instead of null.
     */
    override val serviceName: String
        get() = intent.getStringExtra("SERVICE_NAME").orEmpty()

    /* Event Handler */

    private fun observeEvents() {
        // launchWhenStarted suspends collection while the activity is below STARTED and resumes it
        // on return; the job ends when the lifecycle is destroyed.
        lifecycleScope.launchWhenStarted {
            viewModel.event.collect { event ->
                when (event) {
                    // A refresh rebuilds the whole list through loadItems, which reads the current
                    // viewModel.contents.
                    KongsuniViewModel.Event.DataRefreshEvent -> reloadItems()
                    is KongsuniViewModel.Event.DataFetchFailedEvent -> showError(event.e, true)
                }
            }
        }
    }

    /* KakaoIEventListenerCreator */

    override fun createKakaoIEventListener(): KakaoIEventListener = KakaoIEventListenerCreator.DefaultImpls.createKakaoIEventListener(this)

    /* BaseKakaoServiceActivity */

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()

        // The fetch starts only after the base class finishes its permission step, and its outcome
        // comes back through the events handled in observeEvents.
        viewModel.fetch()
    }

    /**
     * Items are added in display order: header, domain info rows, recommendations, then the
     * popular section.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        add(
            SectionHeader(
                titleRes = R.string.kongsuni_contents_list
            )
        )
        addAll(getDomainContentsInfoItems(0))

        addAll(getRecommendationItems())

        // While contents is null, the popular section, including its margin and header, is left
        // out entirely.
        viewModel.contents.value?.let {
            add(
                Margin(20)
            )

            add(
                SectionHeader(
                    titleRes = R.string.kongsuni_contents_popular
                )
            )
            // Rows follow the declaration order of KongsuniContentType, not the map's insertion
            // order, and a type missing from the map gets neither a row nor a divider.
            KongsuniContentType.values().forEach { contentType ->
                it[contentType]?.let { contents ->
                    add(
                        ContentsHorizontalListItem(
                            titleRes = contentType.titleResId,
                            contents = contents
                        ) { playableContent ->
                            trackClick {
                                action.name = "인기 콩순이 콘텐츠 썸네일 클릭"
                                click.copy = getString(contentType.titleResId)
                                click.layer("play")
                            }
                            // Each click initializes the shared delegator again and registers a
                            // new metadata callback that opens the full player screen.
                            mediaPlayerDelegator.initialize(false)
                            mediaPlayerDelegator.setOnUpdatedMetadata {
                                startActivity(MediaPlayerActivity.newIntent(this@KongsuniActivity, false))
                                overridePendingTransition(R.anim.vertical_slide_in, R.anim.no_animation)
                            }

                            // The play request comes after the metadata listener is set, so the
                            // listener is already in place when later metadata updates arrive.
                            viewModel.requestPlay(playableContent)
                        }
                    )
                    add(Divider())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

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

        mediaPlayerDelegator.release()
    }

    /* companion object */

    companion object {

        fun newIntent(context: Context) = Intent(context, KongsuniActivity::class.java)
    }
}
