/*
 * The base class for full-screen agent transition overlays. A subclass supplies its view binding,
 * which is created once XML inflation finishes. Two lazily read dimensions give the scale factor
 * that shrinks the outer circle to the size of the inner ring, and the pre-enter animation uses
 * that factor. The view intercepts and consumes every touch event while it is shown, so neither
 * its children nor the views behind it receive input.
 */
package com.kakao.i.connect.view.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.kakao.i.connect.R

abstract class BaseAgentTransitionView<VB : ViewBinding> : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The binding is assigned only in onFinishInflate, so reading it earlier throws, as it would
     * for any lateinit property.
     */
    lateinit var binding: VB
        private set

    protected val outerCircleRadius by lazy {
        (resources.getDimensionPixelSize(R.dimen.main_outer_circle_diameter) / 2f)
    }

    /**
     * Half the stroke width is added before the sum is divided. For example, a 40px radius, an 8px
     * stroke and a 200px outer diameter give (40 + 4) / 100 = 0.44.
     */
    protected val ratioOfRadiusToInnerCircle by lazy {
        (resources.getDimensionPixelSize(R.dimen.kakaoi_sdk_agent_ring_view_radius) + resources.getDimensionPixelSize(
            R.dimen.kakaoi_sdk_agent_ring_view_stroke_width
        ) / 2f) / outerCircleRadius
    }

    /**
     * The outer circle scales and the app bar, tab view and driving button fade from 1 to 0, each
     * over 200 ms. All four animations go to justZipSingle, and its result is returned.
     */
    protected fun createPreEnterAnimation(
        outerCircle: View, appBarLayout: View, tabView: View, btnDriving: View
    ) = run {
        val outerCircleScaleUp = Transitions.createScaleUpAnimation(
            outerCircle, ratioOfRadiusToInnerCircle, 200L
        )
        val appBarLayoutOut =
            Transitions.createFadeAnimation(appBarLayout, 1f, 0f, 200L)
                .mapLastSingle(true)
        val tabViewOut =
            Transitions.createFadeAnimation(tabView, 1f, 0f, 200L).mapLastSingle(true)
        val btnDrivingOut =
            Transitions.createFadeAnimation(btnDriving, 1f, 0f, 200L)
                .mapLastSingle(true)
        justZipSingle(
            outerCircleScaleUp, appBarLayoutOut, tabViewOut, btnDrivingOut
        )
    }

    // The transition view consumes every touch while it is shown
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * The parent's inflation runs first, and then the subclass binding is inflated into this
     * layout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        with (LayoutInflater.from(context)) {
            binding = inflateBinding(this)
        }
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater): VB
}
