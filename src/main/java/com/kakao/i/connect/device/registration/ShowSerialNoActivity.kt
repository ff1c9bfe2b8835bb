/*
 * Shows a two-page swipeable guide with a page indicator and a subtitle that changes to match the
 * selected page.
 */
package com.kakao.i.connect.device.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityShowSerialNoBinding

class ShowSerialNoActivity : BaseActivity() {
  private lateinit var binding: ActivityShowSerialNoBinding

  override val tiaraPage = Tiara.pageOf(
    "기기 번호 알아보기",
    "serialnumber",
    "connect"
  )

  override fun onContentChanged() {
    super.onContentChanged()
    showCloseButton()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityShowSerialNoBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // Page order here must match subtitleTexts below, because the selected position indexes that
    // list.
    binding.pager.adapter = newPagerAdapterWithLayouts(
      R.layout.page_guide_serial_hexa,
      R.layout.page_guide_serial_classic
    )

    // Must follow the adapter assignment above, because setupWithIndicator reads the adapter's
    // count.
    binding.pager.setupWithIndicator(binding.pageIndicator)

    // Holds two entries for two pages. Adding a layout without adding a string makes
    // subtitleTexts[position] throw for the new page.
    val subtitleTexts = listOf(R.string.minihexa_sample, R.string.heykakao_sample)
    binding.pager.addOnPageChangeListener(
      onSelected = { position ->
        binding.subTitle.setText(subtitleTexts[position])
      }
    )
  }

  companion object {

    fun newIntent(context: Context): Intent = Intent(context, ShowSerialNoActivity::class.java)

  }
}
