/*
 * Shows the wake-word settings list and lets the user pick one wake word from those the wake-up
 * detector offers. The list has two margins around a description text, followed by one check row
 * per available word. Each row works out its checked state when it is bound by comparing its word
 * with the detector's current wake word, so the rows hold no selection state of their own.
 * Choosing a row stores the word locally, redraws every row and then asks the system controller to
 * update the word on the server.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.app.items.CheckItem
import com.kakao.i.app.items.Margin
import com.kakao.i.app.items.TextItem
import com.kakao.i.databinding.KakaoiSdkActivityDefaultListBinding
import com.kakao.i.util.StringUtils

@Keep
class SdkWUWActivity : BaseActivity() {
    private lateinit var binding: KakaoiSdkActivityDefaultListBinding

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SdkWUWActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KakaoiSdkActivityDefaultListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showNavigationButton {
            finish()
            clickStat("뒤로가기")
        }
        binding.recyclerView.run {
            adapter = KKAdapter.newInstance(listOf<KKAdapter.ViewInjector>(
                Margin(30),
                TextItem(getString(R.string.kakaoi_sdk_wuw_description)),
                Margin(20)
            ) + KakaoI.getSuite().wakeupDetector.availableWakeWords().run {
                map { wuw ->
                    CheckItem(wuw.replace(" ", ""), {
                        StringUtils.equals(wuw, KakaoI.getSuite().wakeupDetector.wakeWord)
                    }, { _ ->
                        KakaoI.getSuite().wakeupDetector.setWakeWord(wuw)
                        // The whole list is refreshed because each row works out its check from
                        // the detector. This comes after setWakeWord so the old row clears and the
                        // new one shows as checked.
                        binding.recyclerView.adapter!!.notifyDataSetChanged()
                        KakaoI.getSuite().systemController.requestUpdateWUW(KakaoI.getAIID(), wuw)
                        clickStat("호출명령어 선택", wuw)
                    })
                }
            }.decorateDivider())
        }
        pageViewStat()
    }
}
