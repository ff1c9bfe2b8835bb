/*
 * Draws one ImageView dot per page in a horizontal row and marks the current page by giving its
 * dot full opacity and, if set, a separate tint. Changing pageCount, dot size or unselected alpha
 * rebuilds every dot and resets currentPage to 0. Changing currentPage restyles only the previous
 * and the new dot, then updates the content description. The attach methods hook up a ViewPager, a
 * ViewPager2 or a snapping RecyclerView so that page selection or snapping writes currentPage.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import kotlin.math.roundToInt

/**
 * 아주 간단한 [ImageView]로 구성된 지시자. 지원하는 기능은 아래와 같습니다.
 *
 * 1. 현재 표시할 페이지, 전체 페이지 설정
 * 2. 점들의 색상값 가변 설정
 * 2-a. 숫자 개수에 따라 자동으로 가로로 배열된 이미지 XML 사용
 * 3. 선택된 페이지를 표시하는 점의 색상값 설정
 */
class SimplePageIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Total gap between neighbouring dots: newIndicatorDot splits it in half per side, so 6dp
         * gives a 3dp start margin and a 3dp end margin.
         */
        private const val ITEM_MARGIN_IN_DP = 6.0f

        private const val SELECTED_ALPHA = 1.0f
    }

    /**
     * The setter passes the old value to onCurrentPageChanged so that only two dots are restyled.
     * Out-of-range values are harmless because getChildAt returns null for them.
     */
    var currentPage: Int = 0
        set(value) {
            val pre = field
            field = value
            onCurrentPageChanged(pre)
        }

    /**
     * Setting this rebuilds all dots through inflateDots, which also resets currentPage to 0.
     */
    var pageCount: Int = 0
        set(value) {
            field = value
            inflateDots()
        }

    /**
     * When null, the selected dot keeps dotsColor and stands out only by its alpha.
     */
    var selectedDotColor: Int? = null

    /**
     * 구성할 점들의 크기 (dp 기준)
     */
    var dotSizeInDp: Float = 8f
        set(value) {
            field = value
            inflateDots()
        }

    /**
     * 선택하지 않은 항목의 투명도 (`0.0f` 투명 ~ `1.0f` 불투명)
     */
    var unselectedAlpha: Float = 0.1f
        set(value) {
            field = value
            inflateDots()
        }

    /**
     * The setter retints every dot and then calls onCurrentPageChanged with currentPage as the
     * previous page. That unselects and then reselects the same dot, so it regains
     * selectedDotColor and full alpha.
     */
    var dotsColor: Int = ContextCompat.getColor(context, R.color.colorOvalIndicator)
        set(value) {
            field = value
            applyTintColors()
            onCurrentPageChanged(currentPage)
        }

    private fun applyTintColors() {
        forEach {
            if (it is ImageView) {
                it.setColorFilter(dotsColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Dots are added and tinted before currentPage = 0 runs, so the setter finds dot 0 and
     * highlights it. The old page index passed as previous is only reset to the unselected style.
     */
    private fun inflateDots() {
        removeAllViews()
        repeat(pageCount) { addView(newIndicatorDot()) }
        applyTintColors()
        currentPage = 0
    }

    private fun newIndicatorDot(): View = ImageView(context).apply {
        // The dot size is converted from dp to pixels and rounded, then used for both width and
        // height, so each dot is square.
        val layoutSize = dotSizeInDp.dp2px(context).roundToInt()
        val sideMargin = (ITEM_MARGIN_IN_DP.dp2px(context) / 2).roundToInt()

        layoutParams = LayoutParams(layoutSize, layoutSize).apply {
            marginStart = sideMargin
            marginEnd = sideMargin
        }
        setImageResource(R.drawable.img_oval_indicator)
        alpha = unselectedAlpha
    }

    private fun onCurrentPageChanged(previous: Int) {
        // Disable previously selected view
        (getChildAt(previous) as? ImageView)?.apply {
            setColorFilter(dotsColor, PorterDuff.Mode.SRC_IN)
            alpha = unselectedAlpha
        }

        // Enable selected view
        (getChildAt(currentPage) as? ImageView)?.apply {
            selectedDotColor?.let { setColorFilter(it, PorterDuff.Mode.SRC_IN) }
            alpha = SELECTED_ALPHA
        }

        // The announced page is 1-based, so index 2 of 5 pages is read as page 3 of 5.
        contentDescription = context.getString(R.string.cd_total_and_current_page, pageCount, currentPage + 1)
    }

    fun attachToFakeViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The modulo maps pager positions beyond the dot count back onto the dots, so
                // position 7 with 5 dots selects dot 2. The zero check avoids division by zero.
                currentPage = if (pageCount == 0) 0 else position % pageCount
            }
        })
    }

    fun attachToFakeViewPager(viewPager2: ViewPager2) {
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = if (pageCount == 0) 0 else position % pageCount
            }
        })
    }

    fun attachToRecyclerView(recyclerView: RecyclerView, snapHelper: SnapHelper) {
        // The item count is read only once here, so later adapter changes do not update the dots.
        pageCount = recyclerView.adapter?.itemCount ?: 0

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val layoutManager = recyclerView.layoutManager

            // currentPage changes only when the scroll state changes, using the view the
            // SnapHelper reports as snapped. Without a layout manager it becomes -1, and no dot is
            // highlighted.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                snapHelper.findSnapView(layoutManager)?.also { snapView ->
                    currentPage = layoutManager?.getPosition(snapView) ?: -1
                }
            }
        })
    }
}
