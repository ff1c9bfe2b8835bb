/*
 * Runs the overlay that covers the switch between the main screen and driving mode, built on
 * BaseAgentTransitionView with a ViewDrivingModeTransitionBinding. enterAnimation, exitAnimation
 * and prepareRestoreAnimation set the bottom guideline from promotionHeight, show the overlay and
 * pick the fake button and tab for tabIndex through showButton. The animation methods return a
 * Completable built from Transitions animations passed to justZipCompletable. When bottomContainer
 * is visible, the real tab, driving button and container slide by the container's height.
 * Otherwise the real tab crossfades against fakeTab. prepareRestoreAnimation puts the overlay into
 * its covered state, and the two restore methods then bring the real views back.
 */
package com.kakao.i.connect.view.transition

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ViewDrivingModeTransitionBinding
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.connect.main.fragments.DictationFragment
import com.kakao.i.connect.main.fragments.TranslateFragment
import com.kakao.i.extension.invisible
import com.kakao.i.extension.isVisible
import com.kakao.i.extension.visible

import io.reactivex.Completable

class MainToDrivingModeTransitionView : BaseAgentTransitionView<ViewDrivingModeTransitionBinding> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Passing true attaches the inflated layout to this view, so the binding's views become its
     * children.
     */
    override fun inflateBinding(inflater: LayoutInflater) = ViewDrivingModeTransitionBinding.inflate(inflater, this, true)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The four tabs are added in the order voice, music, translate, dictation. That order
        // matches the indices showButton and applyFakeLabelText use, so reordering these calls
        // changes which icon a given tabIndex selects.
        with(binding.fakeTab) {
            addTab(newTab().setIcon(R.drawable.ico_mic_dark))
            addTab(newTab().setIcon(R.drawable.ico_music_dark))
            addTab(newTab().setIcon(R.drawable.ico_tab_translate_dark))
            addTab(newTab().setIcon(R.drawable.ico_tab_dictation_dark))
        }
    }

    fun enterAnimation(
        topLayout: View,
        tab: View,
        btnDriving: View,
        bottomContainer: View,
        tabIndex: Int,
        promotionHeight: Int
    ): Completable {

        // The overlay is made visible before any animation is built, so the vBackground fade-in
        // below can be seen.
        this.visible()
        binding.guidelineBottom.setGuidelineEnd(promotionHeight)
        showButton(tabIndex)

        return with(Transitions) {
            with(binding) {
                val topLayoutAnimation = createFadeAnimation(topLayout, 1f, 0f, 200).mapLastSingle(true)
                // A visible bottom container takes the slide path. Otherwise the tabs are swapped
                // by crossfade in place.
                if (bottomContainer.isVisible()) {
                    // Hiding the fake driving button here leaves only the real btnDriving moving
                    // on screen.
                    fakeBtnDriving.invisible()
                    // Uses the laid-out height. For example, a container 180 pixels tall gives tab
                    // and btnDriving a slide target of 180f, the same distance as the container
                    // itself.
                    val height = bottomContainer.height.toFloat()
                    justZipCompletable(
                        topLayoutAnimation,
                        createSlideDownAnimation(bottomContainer, 200),
                        createSlideYAnimation(tab, 200, height),
                        createSlideYAnimation(btnDriving, 200, height),
                        createFadeAnimation(vBackground, 0f, 1f, 300).mapLastSingle(true)
                    )
                } else {
                    // The real tab fades out while fakeTab fades in over the same 200 duration, so
                    // the icons appear to change in place.
                    justZipCompletable(
                        topLayoutAnimation,
                        createFadeAnimation(vBackground, 0f, 1f, 200).mapLastSingle(true),
                        createFadeAnimation(tab, 1f, 0f, 200).mapLastSingle(true),
                        createFadeAnimation(fakeTab, 0f, 1f, 200).mapLastSingle(true)
                    )
                }
            }
        }
    }

    fun exitAnimation(
        bottomContainer: View,
        tab: View,
        btnDriving: View,
        tabIndex: Int,
        promotionHeight: Int
    ): Completable {
        this.visible()
        binding.guidelineBottom.setGuidelineEnd(promotionHeight)
        showButton(tabIndex)
        // The label text is set before labelAnimation is built, so the fade-out starts from the
        // label for tabIndex.
        applyFakeLabelText(tabIndex)

        return with(Transitions) {
            with(binding) {
                val labelAnimation = createFadeAnimation(fakeLabel, 1f, 0f, 200)
                if (bottomContainer.isVisible()) {
                    // Both fake controls are hidden in the slide branch, so only the real tab and
                    // btnDriving move with the container.
                    fakeTab.invisible()
                    fakeBtnDriving.invisible()
                    // Unlike enterAnimation, this reads measuredHeight, the value from the last
                    // measure pass, rather than the laid-out height.
                    val height = bottomContainer.measuredHeight.toFloat()
                    justZipCompletable(
                        createSlideDownAnimation(bottomContainer, 200),
                        createSlideYAnimation(tab, 200, height),
                        createSlideYAnimation(btnDriving, 200, height),
                        labelAnimation.mapLastSingle(true)
                    )
                } else {
                    // With no container to slide, only the label fade runs. ignoreElements drops
                    // its emitted values and completes when the fade finishes.
                    labelAnimation.ignoreElements()
                }
            }
        }
    }

    fun prepareRestoreAnimation(restoreNeeded: Boolean, tabIndex: Int, promotionHeight: Int) {
        // Setup is done only when restoreNeeded is false. A true value returns at once and leaves
        // the overlay unchanged.
        if (restoreNeeded) return

        this.visible()
        binding.guidelineBottom.setGuidelineEnd(promotionHeight)
        showButton(tabIndex)
        // Alpha is set directly rather than animated, so the background is already fully shown
        // when the overlay appears.
        binding.vBackground.alpha = 1f

        with(binding) {
            fakeTab.visible()
            fakeBtnDriving.visible()
        }
    }

    fun restoreDrivingAnimation(
        tab: View,
        bottomContainer: View,
        btnDriving: View,
        tabIndex: Int,
        promotionHeight: Int
    ): Completable {
        // This method does not call showButton, so the fake buttons and tab keep whatever state an
        // earlier call left.
        binding.guidelineBottom.setGuidelineEnd(promotionHeight)
        val height = bottomContainer.measuredHeight.toFloat()
        // Each real view starts offset by the container's measured height, so sliding to 0f
        // returns it to its resting place. A 180-pixel container starts all three 180 pixels down.
        bottomContainer.translationY = height
        tab.translationY = height
        btnDriving.translationY = height

        applyFakeLabelText(tabIndex)

        return with(Transitions) {
            with(binding) {
                // The three real views slide back to translationY 0 while the label fades in, each
                // over RESTORE_DURATION.
                justZipCompletable(
                    createSlideYAnimation(tab, RESTORE_DURATION.toLong(), 0f),
                    createSlideYAnimation(bottomContainer, RESTORE_DURATION.toLong(), 0f),
                    createSlideYAnimation(btnDriving, RESTORE_DURATION.toLong(), 0f),
                    createFadeAnimation(fakeLabel, 0f, 1f, RESTORE_DURATION).mapLastSingle(true)
                )
            }
        }
    }

    fun restoreNormalAnimation(
        topLayout: View,
        tab: View,
        bottomContainer: View,
        btnDriving: View,
        promotionHeight: Int
    ): Completable {
        binding.guidelineBottom.setGuidelineEnd(promotionHeight)

        return with(Transitions) {
            with(binding) {
                val vBackgroundAnimation =
                    createFadeAnimation(vBackground, 1f, 0f, RESTORE_DURATION).mapLastSingle(true)
                val topLayoutAnimation =
                    createFadeAnimation(topLayout, 0f, 1f, RESTORE_DURATION).mapLastSingle(true)
                // In the slide branch, the fake controls are hidden and the real tab is shown
                // before its offset is applied. This way the real views, not the copies, are the
                // ones seen sliding.
                if (bottomContainer.isVisible()) {
                    fakeTab.invisible()
                    fakeBtnDriving.invisible()
                    tab.visible()
                    // Reads the laid-out height, not measuredHeight as restoreDrivingAnimation
                    // does.
                    val height = bottomContainer.height.toFloat()
                    bottomContainer.translationY = height
                    tab.translationY = height
                    btnDriving.translationY = height

                    justZipCompletable(
                        vBackgroundAnimation,
                        createSlideYAnimation(bottomContainer, RESTORE_DURATION.toLong(), 0f),
                        createSlideYAnimation(tab, RESTORE_DURATION.toLong(), 0f),
                        createSlideYAnimation(btnDriving, RESTORE_DURATION.toLong(), 0f),
                        topLayoutAnimation
                    )
                } else {
                    // Setting alpha to 0 first means the real tab is not seen at full opacity
                    // before its fade-in starts.
                    tab.alpha = 0f
                    val normalTabAnimation =
                        createFadeAnimation(tab, 0f, 1f, RESTORE_DURATION).mapLastSingle(true)
                    val drivingTabAnimation =
                        createFadeAnimation(fakeTab, 1f, 0f, RESTORE_DURATION).mapLastSingle(true)
                    justZipCompletable(
                        vBackgroundAnimation,
                        topLayoutAnimation,
                        normalTabAnimation,
                        drivingTabAnimation,
                        drivingTabAnimation
                    )
                }
            }
        }
    }

    // Tab indices: 0 = voice, 1 = music, 2 = translate, 3 = dictation
    private fun showButton(tabIndex: Int) {
        with(binding) {
            // Each index 0 to 3 shows exactly one fake button and hides the other three. Any other
            // index leaves all four as they were.
            when (tabIndex) {
                0 -> {
                    fakeRecognizeButton.visible()
                    fakeMusicButton.invisible()
                    fakeTranslateButton.invisible()
                    fakeDictationButton.invisible()
                }
                1 -> {
                    fakeRecognizeButton.invisible()
                    fakeMusicButton.visible()
                    fakeTranslateButton.invisible()
                    fakeDictationButton.invisible()
                }
                2 -> {
                    fakeRecognizeButton.invisible()
                    fakeMusicButton.invisible()
                    fakeTranslateButton.visible()
                    fakeDictationButton.invisible()
                }
                3 -> {
                    fakeRecognizeButton.invisible()
                    fakeMusicButton.invisible()
                    fakeTranslateButton.invisible()
                    fakeDictationButton.visible()
                }
            }
            // Selects the matching fake tab. getTabAt yields null for an index with no tab, and
            // then nothing is selected.
            fakeTab.getTabAt(tabIndex)?.select()
        }
    }

    private fun applyFakeLabelText(tabIndex: Int) {
        // When the context is not an Activity, the method returns and the label keeps its previous
        // text.
        val activity = context as? Activity ?: return
        // Each index asks a different fragment or activity helper for its label. An index outside
        // 0 to 3 yields null, so setFakeLabelText is not called.
        when (tabIndex) {
            0 -> MainActivity.VoiceFragment.acquireHeyKakaoLabel(activity)
            1 -> MainActivity.MusicFragment.acquireMusicRecognitionLabel(activity)
            2 -> TranslateFragment.acquireTranslateMainLabel(activity)
            3 -> DictationFragment.acquireDictationRecognitionLabel(activity)
            else -> null
        }?.run { setFakeLabelText(this) }
    }

    private fun setFakeLabelText(text: CharSequence) {
        with(binding) {
            fakeLabel.text = text
        }
    }

    companion object {
        /**
         * Used by both restore methods, and twice the 200 used by the enter and exit animations.
         */
        const val RESTORE_DURATION = 400L
    }
}
