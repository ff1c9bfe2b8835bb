/*
 * Shows a two-page guide for turning on the speaker, with one layout for hexa and one for classic,
 * linked to a page indicator. A message view below the pager switches to the description that
 * matches the current page.
 */
package com.kakao.i.connect.device.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityTurnOnSpeakerBinding
import com.kakao.i.connect.databinding.ViewTurnOnSpeakerBinding

class TurnOnSpeakerActivity : BaseActivity() {

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, TurnOnSpeakerActivity::class.java)

        }
    }

    override val tiaraPage = Tiara.pageOf("연결 문제 안내", "guide", "connect")

    /**
     * Runs after setContentView attaches the layout, so the close button is added once the content
     * exists.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showCloseButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityTurnOnSpeakerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The pager, indicator and message views sit inside the activity's root layout, so a
        // second binding is made over the same root.
        val viewBinding = ViewTurnOnSpeakerBinding.bind(binding.root)
        viewBinding.pager.run {
            adapter = newPagerAdapterWithLayouts(
                R.layout.page_guide_turn_on_hexa,
                R.layout.page_guide_turn_on_classic
            )
            setupWithIndicator(viewBinding.pageIndicator)
            // The order must match the layouts given to the adapter, because the page index
            // selects the text.
            val descList = listOf(
                R.string.label_wait_speaker_hexa_desc,
                R.string.label_wait_speaker_classic_desc
            )
            addOnPageChangeListener {
                viewBinding.message.setText(descList[it])
            }
        }
    }
}
