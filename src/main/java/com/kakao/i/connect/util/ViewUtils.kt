/*
 * Small view and display helpers: screen size in pixels, a horizontal overlap test between two
 * views, and bulk alpha or visibility setters for arrays of views.
 */
package com.kakao.i.connect.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import com.kakao.i.connect.ConnectApp

object ViewUtils {

    /**
     * Maps the app context's densityDpi to a resource bucket name; for example 320 falls between
     * 260 and 340 and gives xhdpi, while 213 itself already counts as hdpi.
     */
    private val densityPostfix: String
        get() {
            val densityDpi = ConnectApp.appContext.resources.displayMetrics.densityDpi
            return when {
                densityDpi <= DisplayMetrics.DENSITY_LOW -> "ldpi"
                densityDpi < DisplayMetrics.DENSITY_TV -> "mdpi"
                densityDpi < DisplayMetrics.DENSITY_260 -> "hdpi"
                densityDpi < DisplayMetrics.DENSITY_340 -> "xhdpi"
                densityDpi < DisplayMetrics.DENSITY_560 -> "xxhdpi"
                else -> "xxxhdpi"
            }
        }

    fun displayHeight(context: Context) = context.resources.displayMetrics.heightPixels

    fun displayWidth(context: Context) = context.resources.displayMetrics.widthPixels

    // 화면에 보여질 View가 어떤 View에 겹치는지 확인
    fun isViewOverlapping(firstView: View, secondView: View): Boolean {

        val firstPosition = IntArray(2)
        val secondPosition = IntArray(2)

        // measure(0, 0) passes UNSPECIFIED specs, so the first view reports its wanted width even
        // if not laid out; only the x axis is compared. A first view at x 100 with width 50 ends
        // at 150, so a second view starting at 140 overlaps; a 0 on either side returns false.
        firstView.measure(0, 0)
        firstView.getLocationOnScreen(firstPosition)
        secondView.getLocationOnScreen(secondPosition)

        val viewFirstRight = firstView.getMeasuredWidth() + firstPosition[0]
        val viewSecondLeft = secondPosition[0]

        return viewFirstRight >= viewSecondLeft && viewFirstRight != 0 && viewSecondLeft != 0
    }

    fun setAlpha(views: Array<View>, alpha: Float) = views.forEach { it.alpha = alpha }

    fun setVisibility(views: Array<View>, visibility: Int) = views.forEach { it.visibility = visibility }

}
