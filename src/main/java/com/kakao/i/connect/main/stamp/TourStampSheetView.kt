/*
 * Tour-type badge stamp sheet that sets its own vertical spacing, chip offset and the padding
 * around its grid of stamps.
 */
package com.kakao.i.connect.main.stamp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.kakao.i.connect.util.extension.dp2px

@SuppressLint("ViewConstructor")
internal class TourStampSheetView : BadgeTypeStampSheetView {

  override val verticalSpacing: Int = dp2px(29)
  override val stampNameChipTopMargin: Int = -dp2px(7)

  @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    stampSheet: StampSheet
  ) : super(context, attributeSet, defStyleAttr, stampSheet)

  override fun paddingContents(width: Int, height: Int) {
    // Splits the leftover width into columnCount + 1 equal gaps: width 1000, stampWidth 200 and 3
    // columns give (1000 - 600) / 4 = 100.
    val horizontalPadding =
      (width - stampWidth * columnCount) / (columnCount + 1)
    val topPadding = dp2px(24)
    val bottomPadding = dp2px(115)

    setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
  }
}
