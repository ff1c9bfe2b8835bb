/*
 * The music variant inflates ViewMusicAgentTransitionBinding and attaches it to this view. It also
 * provides reset, which returns the overlay to its hidden starting state.
 */
package com.kakao.i.connect.view.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.kakao.i.connect.databinding.ViewMusicAgentTransitionBinding
import com.kakao.i.extension.gone

abstract class BaseMusicTransitionView : BaseAgentTransitionView<ViewMusicAgentTransitionBinding> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun inflateBinding(inflater: LayoutInflater): ViewMusicAgentTransitionBinding {
        return ViewMusicAgentTransitionBinding.inflate(inflater, this, true)
    }

    /**
     * The method hides the view, the overlay and the fake agent. It also restores the outer
     * circle's scale to 1, so the circle does not keep the size left by an earlier scale
     * animation.
     */
    protected fun reset() {
        this.gone()

        binding.run {
            circleOverlay.gone()

            // music fake agent
            fakeMusicAgent.root.gone()
            fakeOuterCircle.gone()
            fakeOuterCircle.scaleX = 1f
            fakeOuterCircle.scaleY = 1f
        }
    }
}
