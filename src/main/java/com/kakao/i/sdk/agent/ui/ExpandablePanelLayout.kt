/*
 * Changes its own layout height between a collapsed and an expanded target, either at once or with
 * an animation. collapse and expand set isExpanded first, so desiredHeight resolves to the
 * matching target. They then either snap there through goToFinalState or animate there through
 * startHeightAnimator. Both paths end in setHeight, which writes layoutParams.height, reports the
 * expansion fraction and requests a new layout. Changing either target height snaps the panel
 * straight to the current state's target and cancels any running animation.
 */
package com.kakao.i.sdk.agent.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlin.math.abs
import kotlin.math.roundToLong

internal class ExpandablePanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Time in milliseconds for travelling the whole distance between collapsedHeight and
         * expandedHeight; shorter trips get a proportional share of it.
         */
        private const val HEIGHT_ANIMATOR_DURATION = 300L
    }

    /**
     * Assigning a target height applies it at once and does not animate, even when an animation is
     * in progress.
     */
    var expandedHeight = 0
        set(expandedHeight) {
            field = expandedHeight
            goToFinalState()
        }
    var collapsedHeight = 0
        set(collapsedHeight) {
            field = collapsedHeight
            goToFinalState()
        }

    var isExpanded = true
    var onExpansionFractionChanged: ((Float) -> Unit)? = null

    private var heightAnimator: Animator? = null
    /**
     * Reads isExpanded on every access, so it must be set before an animation or snap starts.
     */
    private val desiredHeight: Int get() = if (isExpanded) expandedHeight else collapsedHeight


    private fun goToFinalState() {
        cancelHeightAnimator()
        setHeight(desiredHeight)
    }

    private fun setHeight(value: Int) {
        // Nothing happens until the view has layout params from a parent, and an unchanged height
        // is skipped, so the listener only hears about real changes.
        if (layoutParams != null && layoutParams.height != value) {
            layoutParams.height = value
            // Example: collapsed 100, expanded 300 and value 200 give (200-100)/(300-100) = 0.5.
            onExpansionFractionChanged?.invoke((value - collapsedHeight).toFloat() / (expandedHeight - collapsedHeight))
            requestLayout()
        }
    }

    /**
     * Animates from the current measured height, so reversing midway continues from where the
     * panel is. Example: height 200, target 100, range 200 gives 100*300/200 = 150 ms.
     */
    private fun startHeightAnimator() {
        cancelHeightAnimator()
        // The duration scales with the share of the full range still to travel
        val animator =
            ValueAnimator.ofInt(height, desiredHeight).setDuration(((abs(height - desiredHeight) * HEIGHT_ANIMATOR_DURATION).toFloat() / (expandedHeight - collapsedHeight)).roundToLong())
        animator.interpolator = FastOutSlowInInterpolator()
        animator.addUpdateListener { setHeight(it.animatedValue as Int) }
        animator.start()
        heightAnimator = animator
    }

    fun cancelHeightAnimator() {
        heightAnimator?.cancel()
        heightAnimator = null
    }

    fun collapse(animate: Boolean = false) {
        // When an animation is still running, height differs from the target, so the call goes
        // ahead and restarts from the current height.
        if (!isExpanded && height == desiredHeight) {
            return
        }
        isExpanded = false
        if (animate) {
            startHeightAnimator()
        } else {
            goToFinalState()
        }
    }

    fun expand(animate: Boolean = false) {
        if (isExpanded && height == desiredHeight) {
            return
        }
        isExpanded = true
        if (animate) {
            startHeightAnimator()
        } else {
            goToFinalState()
        }
    }
}
