/*
 * Overrides the vertical spacing, chip margin and padding of BadgeTypeStampSheetView for a given
 * StampSheet.
 */
package com.kakao.i.connect.main.stamp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.kakao.i.connect.util.extension.dp2px

@SuppressLint("ViewConstructor")
class QuizStampSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    stampSheet: StampSheet
) : BadgeTypeStampSheetView(context, attrs, defStyleAttr, stampSheet) {

    override val verticalSpacing: Int = dp2px(50)

    override val stampNameChipTopMargin: Int = dp2px(4)

    // Spreads the leftover width evenly around and between the stamp columns.
    override fun paddingContents(width: Int, height: Int) {
        // For example, width 1000, stampWidth 200 and 3 columns give (1000 - 600) / 4 = 100;
        // integer division drops any remainder.
        val padding = (width - stampWidth * columnCount) / (columnCount + 1)
        // Only the side padding depends on width; top and bottom stay fixed.
        setPadding(padding, dp2px(24), padding, dp2px(126))
    }
}
