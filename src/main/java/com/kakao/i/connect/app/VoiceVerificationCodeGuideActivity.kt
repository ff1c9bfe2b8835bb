/*
 * Builds the voice verification code guide as a list of setting rows, with two static sections,
 * optional recommendation messages from the server, and trailing margins. onCreate reads the try
 * count from the launching intent before calling super.onCreate, so the count is in place when
 * loadItems formats it into the second section. Once the base class calls
 * doAfterCheckingPermissions, fetchRecommendations requests recommendations for one domain and
 * stores the matched list in recommendationList, which loadItems reads to decide whether to add
 * the chat-style rows.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Recommend
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.ReceivedMessage
import com.kakao.i.connect.base.item.SentMessage
import com.kakao.i.connect.base.item.SimpleTwoLineThin
import com.kakao.i.connect.device.config.SettingsAdapter
import java.util.concurrent.CancellationException

class VoiceVerificationCodeGuideActivity: BaseSettingListActivity() {

    /**
     * Starts null and is set only from fetchRecommendations' success path; loadItems treats null
     * and an empty list differently.
     */
    private var recommendationList by autoReload<List<Recommend>>()

    /**
     * Stays 0 until onCreate runs; after that it is always positive.
     */
    private var maxTryCount: Int = 0

    /**
     * Rows are added in display order, and the try count is formatted into the second description,
     * so an intent carrying 3 shows 3 there.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            add(Margin(12, R.color.white))
            add(
                SimpleTwoLineThin(
                    getString(R.string.voice_verification_code_guide_subtitle_0),
                    getString(R.string.voice_verification_code_guide_desc_0)
                )
            )
            add(Margin(12, R.color.white))
            add(Margin(12))
            add(Margin(12, R.color.white))
            add(
                SimpleTwoLineThin(
                    getString(R.string.voice_verification_code_guide_subtitle_1),
                    getString(R.string.voice_verification_code_guide_desc_1, maxTryCount)
                )
            )
            add(Margin(8, R.color.white))
            // Null means nothing has been fetched yet, and the block is skipped. An empty list (no
            // domain matched) adds no messages and no instruction line.
            recommendationList?.let {
                it.forEach { recommend ->
                    add(
                        ReceivedMessage(
                            getString(
                                R.string.voice_verification_code_guide_recommendation,
                                recommend.message
                            ))
                    )
                    add(Margin(8, R.color.white))
                }
                // The instruction line only follows at least one recommendation, so a single entry
                // gives one received message and then the sent instruction.
                if(it.isNotEmpty()) {
                    add(Margin(8, R.color.white))
                    add(SentMessage(getString(R.string.voice_verification_code_guide_instruction)))
                    add(Margin(20, R.color.white))
                }
            }
            add(Margin(4, R.color.white))
        }
    }

    private fun fetchRecommendations() {
        // DOMAIN_NAME is both the request argument and the key used to pick the matching domain.
        // If no domain has that name, or it has no list, the mapped list is empty.
        api.getRecommend(DOMAIN_NAME)
            .map { it.domainList }
            .map { list -> list.find { it.name == DOMAIN_NAME }?.recommendationList ?: emptyList() }
            .compose(bindToLifecycle())
            .subscribe({
                recommendationList = it
            }, {
                // Cancellation errors are dropped silently; any other failure goes to showError
                // and recommendationList keeps its previous value.
                if (it !is CancellationException) {
                    showError(it)
                }
            })
    }

    override fun doAfterCheckingPermissions() {
        // The fetch starts from this hook, not onCreate, so no request is made until the base
        // class invokes it.
        fetchRecommendations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra yields the default 5, and zero or negative values are also replaced by
        // 5; for example 3 stays 3 while -1 becomes 5.
        intent?.getIntExtra(EXTRA_MAX_TRY_COUNT, DEFAULT_MAX_TRY_COUNT)?.apply {
            maxTryCount = if (this > 0) this else DEFAULT_MAX_TRY_COUNT
        }
        // super.onCreate runs after maxTryCount is assigned, so anything the base class does
        // during creation already sees the final count.
        super.onCreate(savedInstanceState)
    }

    companion object {

        private const val EXTRA_MAX_TRY_COUNT = "MAX_TRY_COUNT"
        private const val DEFAULT_MAX_TRY_COUNT = 5
        private const val DOMAIN_NAME = "voice_verification_code"

        /**
         * The caller's maxTryCount is passed through unchecked; onCreate applies the
         * positive-value rule when it reads it back.
         */
        fun newIntent(context: Context, maxTryCount: Int): Intent {
            return Intent(context, VoiceVerificationCodeGuideActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.voice_verification_code_guide_title))
                putExtra(EXTRA_MAX_TRY_COUNT, maxTryCount)
            }
        }

    }
}
