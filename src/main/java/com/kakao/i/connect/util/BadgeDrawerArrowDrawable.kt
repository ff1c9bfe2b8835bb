/*
 * Drawer toggle icon that can overlay a badge image near the top right of the hamburger bars.
 * showBadge flips a flag and redraws only on change; draw paints the normal icon first, then
 * centers the badge on a point derived from the bar geometry.
 */
package com.kakao.i.connect.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import com.kakao.i.connect.R
import kotlin.math.roundToInt

class BadgeDrawerArrowDrawable(context: Context) : DrawerArrowDrawable(context) {

    private val badgeDrawable: Drawable =
        context.resources.getDrawable(R.drawable.ico_main_badge_n, null)

    private var showBadge = false


    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (showBadge) {
            val rect = bounds
            // Horizontal center is the right end of the bars: width 48 and barLength 18 give 24 +
            // 9 = 33.
            val barCenterX = rect.width() / 2f + barLength / 2f
            val badgeCenterX = barCenterX.roundToInt()
            // Vertically it sits above the top bar: height 48, thickness 2 and gap 3 give 24 - 5 -
            // 6 = 13.
            val barCenterY = rect.height() / 2f - barThickness * 2.5f - gapSize * 2f
            val badgeCenterY = barCenterY.roundToInt()
            // Odd sizes round the half up, so a 9px-wide drawable gets bounds 10px wide.
            val halfOfWidth = (badgeDrawable.intrinsicWidth / 2f).roundToInt()
            val halfOfHeight = (badgeDrawable.intrinsicHeight / 2f).roundToInt()
            badgeDrawable.setBounds(
                badgeCenterX - halfOfWidth,
                badgeCenterY - halfOfHeight,
                badgeCenterX + halfOfWidth,
                badgeCenterY + halfOfHeight
            )

            badgeDrawable.draw(canvas)
        }
    }

    fun showBadge(showBadge: Boolean) {
        // Skipping unchanged values avoids needless invalidation.
        if (this.showBadge != showBadge) {
            this.showBadge = showBadge
            invalidateSelf()
        }

    }
}
