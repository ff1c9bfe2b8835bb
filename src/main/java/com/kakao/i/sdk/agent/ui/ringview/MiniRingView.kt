/*
 * Gives RingView a mini-sized set of raw animation and dimension resources through its two
 * overridden properties.
 */
package com.kakao.i.sdk.agent.ui.ringview

import android.content.Context
import android.util.AttributeSet
import com.kakao.i.sdk.agent.R

class MiniRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): RingView(context, attrs, defStyle) {
    /**
     * Each read builds a new AnimationResources instance.
     */
    override val animations: AnimationResources
        get() = AnimationResources(
            idleToRecognizing = R.raw.mini_ring_transition_01,
            recognizingToProcessing = R.raw.mini_ring_transition_02,
            processing = R.raw.mini_ring_loading,
            processingToIdle = R.raw.mini_ring_transition_03,
            closing = R.raw.mini_ring_transition_04
        )
    /**
     * Sizes are dimen resource IDs, so they can change without code edits.
     */
    override val dimens: DimensionResources
        get() = DimensionResources(
            width = R.dimen.kakaoi_sdk_agent_mini_ring_view_width,
            radius = R.dimen.kakaoi_sdk_agent_mini_ring_view_radius,
            strokeWidth = R.dimen.kakaoi_sdk_agent_mini_ring_view_stroke_width
        )
}
