/*
 * Shows a rolling promotional banner pager above a list of in-house service and plugin entries,
 * all filled from one main-cards request. onCreate sets up both toolbars and the pager, then calls
 * getMainCards. Its result fills the banners, kakaoServices and plugins fields, reloadItems turns
 * the last two into list sections, and the pager adapter is notified and moved to a middle
 * position. The pager fakes endless scrolling by reporting a large page count and mapping each
 * position back onto the banner list by remainder. A timer advances the pager every few seconds
 * unless the user touched it recently.
 */
package com.kakao.i.connect.service.recommended

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.Banner
import com.kakao.i.connect.api.appserver.response.KakaoService
import com.kakao.i.connect.api.appserver.response.MainCardsResult
import com.kakao.i.connect.api.appserver.response.SimplePlugin
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.RecommendationHeader
import com.kakao.i.connect.base.item.ServiceItem
import com.kakao.i.connect.databinding.ActivityRecommendedBinding
import com.kakao.i.connect.databinding.BannerBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.service.inhouse.BaseKakaoServiceActivity
import com.kakao.i.connect.service.inhouse.KakaoServiceListActivity
import com.kakao.i.connect.service.plugin.PluginActivity
import com.kakao.i.connect.service.plugin.PluginsListActivity
import com.kakao.i.connect.util.AccessibilityUtils
import com.kakao.i.connect.util.extension.setStatusBarContentLight
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class RecommendationActivity : BaseActivity() {
    private lateinit var binding: ActivityRecommendedBinding

    /**
     * Holds the MotionEvent event time of the last touch, which uses the uptimeMillis clock, so
     * the rolling timer can compare it directly with SystemClock.uptimeMillis().
     */
    private var lastTouchedOnPager = 0L
    /**
     * Set only when a user drag starts and cleared after one tracked selection, so page changes
     * from the timer or from setCurrentItem are not logged as swipes.
     */
    private var needToTrackSwipe = false

    private var banners: List<Banner> = emptyList()
    /**
     * Null until the main-cards request completes; after that it is never null, because a missing
     * section or a failed request gives an empty list.
     */
    private var kakaoServices: List<KakaoService>? = null
    private var plugins: List<SimplePlugin>? = null

    override val tiaraPage = Tiara.pageOf("이렇게 말해보세요", "sampletalk")

    private fun animateContentToolbar(appeared: Boolean) {
        binding.contentToolbar.run {
            // Cancelling first lets a quick show-then-hide start the new fade from the current
            // alpha instead of finishing the old one.
            animate().cancel()
            animate()
                .setDuration(binding.collapsingToolbar.scrimAnimationDuration.toLong())
                .alpha(if (appeared) 1f else 0f)
                .withLayer()
                .start()
        }
    }

    private fun initContentToolbar() {
        binding.contentToolbar.run {
            setNavigationContentDescription(R.string.title_prev)
            setNavigationOnClickListener { onBackPressed() }
        }
        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Remembers the last state so the fade and the status bar change run only when the
            // threshold is crossed, not on every offset callback.
            var showing = false
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is zero when expanded and negative while collapsing, so the sum
                // is the visible height of the collapsing toolbar; once it drops below the scrim
                // trigger, the content toolbar fades in.
                if (verticalOffset + binding.collapsingToolbar.height < binding.collapsingToolbar.scrimVisibleHeightTrigger) {
                    if (!showing) {
                        showing = true
                        animateContentToolbar(true)
                        this@RecommendationActivity.setStatusBarContentLight(false)
                    }
                } else {
                    if (showing) {
                        showing = false
                        animateContentToolbar(false)
                        this@RecommendationActivity.setStatusBarContentLight(true)
                    }
                }
            }
        })
    }
    private fun initViewPager() {
        binding.viewPager.adapter = object : PagerAdapter() {
            private val MAX_FAKE_COUNT = 200
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Maps a fake position onto a real banner: with 3 banners, position 7 shows banner
                // 1.
                val banner = banners[position % banners.size]
                val view = BannerBinding.inflate(layoutInflater, container, false)
                Picasso.get()
                    .load(banner.imageUrl.get())
                    .into(view.bg)
                view.text.text = banner.disPlaymessage
                container.addView(view.root)
                // keep the banner content below the toolbar
                view.guidelineActionBar.setGuidelineBegin(binding.fakeViewForHeight.top + binding.toolbar.height)
                return view.root
            }

            // Rounds the count down to a multiple of the banner count so banners stay in order
            // across the wrap: with 3 banners the count is 198, and page 197 (banner 2) is
            // followed by page 0 (banner 0). Returning 0 for an empty list keeps instantiateItem
            // from taking a remainder by zero.
            override fun getCount() = if (banners.isNotEmpty()) MAX_FAKE_COUNT - (MAX_FAKE_COUNT % banners.size) else 0 // fake
            override fun isViewFromObject(view: View, model: Any) = view == model
            override fun destroyItem(container: ViewGroup, position: Int, view: Any) = container.removeView(view as View)
            // POSITION_NONE makes notifyDataSetChanged recreate every page, so a new banner list
            // replaces views already shown.
            override fun getItemPosition(`object`: Any) = POSITION_NONE
        }
        binding.pageIndicator.run {
            dotSizeInDp = 5f
            dotsColor = 0xFF_FFFFFF.toInt()
            unselectedAlpha = 0.2f
            attachToFakeViewPager(binding.viewPager)
        }
        binding.viewPager.run {
            // Returns false so the pager still receives and handles the touch.
            setOnTouchListener { _, event -> lastTouchedOnPager = event.eventTime; false }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                        needToTrackSwipe = true
                    }
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    if (needToTrackSwipe) {
                        trackClick {
                            action.name = "홍보배너 swipe"
                            click.copy = "홍보배너"
                            click.layer("banner", "swipe")
                        }
                        needToTrackSwipe = false
                    }
                }
            })
        }
        // Auto-rolling is set up only when spoken feedback is off. The ticks are tied to the
        // activity lifecycle and skip when there is at most one banner or the pager was touched
        // within the last interval.
        if (!AccessibilityUtils.isSpokenFeedbackEnabled(this)) {
            Observable.interval(ROLLING_INTERVAL, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .filter { banners.size > 1 }
                .filter { SystemClock.uptimeMillis() - lastTouchedOnPager > ROLLING_INTERVAL }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Wraps to page 0 after the last fake page, which by the rounded count shows
                    // the banner that follows the last one.
                    binding.viewPager.currentItem = (binding.viewPager.currentItem + 1) % (binding.viewPager.adapter?.count ?: 0)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecommendedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showNavigationButton(null)

        binding.toolbar.run {
            // mutate gives this toolbar its own drawable state, so the white tint does not spread
            // to other users of the same icon.
            navigationIcon = ContextCompat.getDrawable(this@RecommendationActivity, R.drawable.ico_bar_back)?.mutate()?.apply {
                setColorFilter(ContextCompat.getColor(this@RecommendationActivity, R.color.white), PorterDuff.Mode.SRC_IN)
            }
        }

        setStatusBarContentLight(true)
        initContentToolbar()

        initViewPager()

        // A failed request becomes an empty MainCardsResult, so every list becomes empty and the
        // screen shows no banners or sections instead of an error.
        connectApi.getMainCards()
            .onErrorReturnItem(MainCardsResult())
            .subscribe { it, _ ->
                banners = it.banners?.contents ?: emptyList()
                kakaoServices = it.kakaoServices?.contents ?: emptyList()
                plugins = it.pluginServices?.contents ?: emptyList()
                reloadItems()
                binding.run {
                    pageIndicator.pageCount = banners.size
                    (viewPager.adapter as PagerAdapter).run {
                        notifyDataSetChanged()
                        if (banners.isNotEmpty()) {
                            // start in the middle of the fake count on the first banner
                            binding.viewPager.setCurrentItem(count / 2 - (count / 2) % banners.size, false)
                        }
                    }
                }
            }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Builds the list in order: for each non-empty group it adds a 20 margin, a header whose tap
     * opens the full list, and then the divider-decorated rows. A null or empty group leaves its
     * section out entirely.
     */
    fun reloadItems() {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        (
            kakaoServices?.mapIndexed { ordNum, service ->
                ServiceItem(service) { v ->
                    trackClick {
                        action.name = "Kakao i 서비스 목록 클릭"
                        click.copy = service.displayMessage ?: "Kakao i 서비스"
                        click.layer("kakaoservice", "list")
                        // Tracked positions are 1-based, so the first row reports 1.
                        click.ordNum = ordNum + 1
                        eventMeta {
                            id = service.id.toString()
                            type = "service"
                            name = service.displayName
                        }
                    }
                    // The row requires both name and displayName; the non-null assertions throw if
                    // either is missing.
                    startActivity(BaseKakaoServiceActivity.newIntent(v.context, service.name!!, service.displayName!!, service.exposeRecommendation))
                }
            } ?: listOf()
        ).decorateDivider()
            .takeIf { it.isNotEmpty() }
            ?.let {
                items += Margin(20)
                items += RecommendationHeader(R.string.kakao_services) {
                    trackClick {
                        action.name = "Kakao i 서비스 전체보기 클릭"
                        click.copy = "전체보기"
                        click.layer("kakaoservice", "all")
                    }
                    startActivity(KakaoServiceListActivity.newIntent(this))
                }
                items += it
            }

        (
            plugins?.mapIndexed { ordNum, plugin ->
                ServiceItem(plugin) { v ->
                    trackClick {
                        action.name = "플러그인 서비스 목록 클릭"
                        click.copy = plugin.name ?: "플러그인 서비스"
                        click.layer("pluginservice", "list")
                        click.ordNum = ordNum + 1
                        eventMeta {
                            id = plugin.id
                            type = "service"
                            name = plugin.name
                        }
                    }
                    startActivity(PluginActivity.newIntent(v.context, plugin.id))
                }
            } ?: listOf()
        ).decorateDivider()
            .takeIf { it.isNotEmpty() }
            ?.let {
                items += Margin(20)
                items += RecommendationHeader(R.string.main_plugin_service_title) {
                    trackClick {
                        action.name = "플러그인 서비스 전체보기 클릭"
                        click.copy = "전체보기"
                        click.layer("pluginservice", "all")
                    }
                    startActivity(PluginsListActivity.newIntent(this))
                }
                items += it
            }

        // Replaces the adapter's items and redraws the whole list; no per-item diff is done.
        adapter.reloadItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * A property initializer, so the adapter exists before onCreate attaches it and before the
     * request callback calls reloadItems.
     */
    private val adapter = SettingsAdapter.newInstance()

    companion object {
        // Four seconds, used both as the timer period and as the quiet time required after the
        // last touch on the pager.
        private val ROLLING_INTERVAL = TimeUnit.SECONDS.toMillis(4)

        @JvmStatic
        fun newIntent(context: Context) = Intent(context, RecommendationActivity::class.java)
    }
}
