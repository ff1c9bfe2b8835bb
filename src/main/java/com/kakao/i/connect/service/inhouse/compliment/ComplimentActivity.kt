/*
 * Shows the praise-stamp settings screen, with one on/off switch per child plus recommendation
 * links. Once the base class's permission check finishes, the view model fetches data. Its events
 * are collected from onCreate onward: a refresh event rebuilds the rows and an API error event
 * shows an error. loadItems builds the rows from the view model's current kids result at the
 * moment it is called, so the list only changes when a refresh rebuilds it.
 */
package com.kakao.i.connect.service.inhouse.compliment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.item.IconLinkItem
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleItemWithDescription
import com.kakao.i.connect.base.item.SimpleLink
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.stamp.StampMainActivity
import com.kakao.i.connect.service.inhouse.BaseKakaoServiceActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity

class ComplimentActivity : BaseKakaoServiceActivity() {

    override val tiaraPage: Tiara.Event =
        Tiara.pageOf("칭찬 서비스 상세", "servicesetting", "praise")

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ComplimentActivity::class.java)
        }
    }

    private val viewModel: ComplimentViewModel by viewModels()

    private fun observeEvents() {
        // launchWhenStarted pauses collection while the activity is below STARTED, so refreshes
        // and errors are handled only while the screen is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.event.collect {
                when (it) {
                    ComplimentViewModel.Event.DataRefreshEvent -> {
                        reloadItems()
                    }
                    is ComplimentViewModel.Event.ApiExceptionEvent -> {
                        showError(it.e)
                    }
                }
            }
        }
    }

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        // The fetch is tied to the permission callback rather than onCreate, so data is requested
        // only after the base class finishes its checks.
        viewModel.fetch()
    }

    override val serviceName: String
        get() = intent.getStringExtra("SERVICE_NAME").orEmpty()

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        items.add(SectionHeader(R.string.praise_stamp))
        // The comparison with false sends a null result or a null isKidsEmpty to the else branch,
        // the same as having no kids.
        viewModel.kidsResult.value.run {
            if (this?.isKidsEmpty == false) {
                // Each child gets a switch that shows on only when praiseStamp is exactly true, so
                // null reads as off. Toggling it records the tap before asking the view model to
                // update that child. A null kids list adds no switches.
                items.addAll(this.kids?.map { kid ->
                    SimpleSwitch(
                        title = kid.name.orEmpty(),
                        enabled = { true },
                        selected = { kid.praiseStamp == true },
                        action = { _, isChecked ->
                            trackToggle(
                                kid.name.orEmpty(),
                                isChecked,
                                "자녀별 칭찬 설정 클릭"
                            )
                            viewModel.updateKidPraiseStampOnOff(kid.id!!, isChecked)
                        }
                    )
                } ?: emptyList())
                // The stamp link is offered only when at least one child exists.
                items.add(SimpleLink(
                    titleRes = R.string.praise_stamp_link,
                    verticalPaddingDp = 12
                ) { _ -> startActivity(StampMainActivity.newIntent(this@ComplimentActivity)) })
            } else {
                // With no kids, a hint row and an add-child link replace the switches.
                items.add(
                    SimpleItem(
                        titleRes = R.string.kids_info_description,
                        titleColor = R.color.textColorSecondary
                    )
                )
                items.add(
                    IconLinkItem(
                        R.string.kids_add,
                        R.drawable.ico_set_badge_add,
                        { startActivity(KidsMainActivity.newIntent(this@ComplimentActivity)) }
                    )
                )
            }
        }

        // Recommendation buttons follow the kids block in both branches.
        items.addAll(getRecommendationButtonItems("kids-example"))
        items.add(Margin(20))

        items.add(SectionHeader(R.string.compliment_recommend_header))
        items.add(
            SimpleItemWithDescription(
                R.string.compliment_recommend_interactive_books_title,
                R.string.compliment_recommend_interactive_books_description,
                action = {
                    trackClick {
                        // These fields label the tracked click for the interactive fairy-tale
                        // shortcut.
                        action.name = "인터랙티브 동화 바로가기 클릭"
                        click.copy = "인터랙티브 동화"
                        click.layer("interactivefairytale")
                    }
                    startActivity(BaseKakaoServiceActivity.newIntent(this, "fairytale"))
                }
            )
        )
        return items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSubtitle(getString(R.string.compliment_guide))
        // The subtitle link records its click, then opens the kids settings screen.
        setSubtitleLink(getString(R.string.link_kids_settings)) {
            trackClick {
                click.copy = "키즈 설정 바로가기"
                click.layer("kidssettings")
            }
            startActivity(KidsMainActivity.newIntent(this))
        }
        observeEvents()
    }
}
