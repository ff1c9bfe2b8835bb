/*
 * Shows the translate page of MainActivity's pager, where a tap logs a click event and then opens
 * translation from the button's global center. MainActivity shows, hides and clears the labels
 * through PagerFragmentCallbacks. onInitView reads BaseActivity.drivingMode once to decide whether
 * the whole card is clickable, to hide label 2 and to fade label 1 in. The button's handler reads
 * the flag again on each click.
 */
package com.kakao.i.connect.main.fragments

import android.app.Activity
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.BaseFragment
import com.kakao.i.connect.databinding.FragmentTranslateBinding
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.connect.util.extension.getCenterInGlobal
import com.kakao.i.connect.util.extension.getThemeResource
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.visible

class TranslateFragment : BaseFragment<MainActivity, FragmentTranslateBinding>(),
    MainActivity.PagerFragmentCallbacks {
    /**
     * Label 2 can only show while label 1 shows and alternate is false.
     */
    override fun setLabelVisibility(show: Boolean, alternate: Boolean) {
        binding.translateMainLabel1.isVisible = show
        binding.translateMainLabel2.isVisible = show && !alternate
    }

    /**
     * Only label 1's text is cleared; label 2 keeps its text and visibility.
     */
    override fun clearLabel() {
        binding.translateMainLabel1.text = null
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        FragmentTranslateBinding.inflate(inflater)

    override fun onInitView(activity: MainActivity, binding: FragmentTranslateBinding) {
        // The flag is read only here for the card, so the card listener exists only if driving
        // mode was on at init.
        if (BaseActivity.drivingMode) {
            // In driving mode the whole card starts translation with automatic source detection
            binding.root.onClick(1000L) {
                activity?.trackClick {
                    action.name = "번역 실행"
                    click.copy = "번역 실행"
                    click.layer("translate")
                }
                // The card tap still uses the button's center as the launch point, so both entry
                // points start from the same spot.
                activity?.startTranslateActivity(
                    container = binding.button.getCenterInGlobal(),
                    source = "auto",
                    disableHandsFreeForTwoMode = true
                )
            }
        }
        binding.button.onClick(1000L) {
            activity?.trackClick {
                action.name = "번역 실행"
                click.copy = "번역 실행"
                click.layer("translate")
            }
            // This is read at click time, so a mode change after init still picks the right launch
            // arguments.
            if (BaseActivity.drivingMode) {
                activity?.startTranslateActivity(
                    container = binding.button.getCenterInGlobal(),
                    source = "auto",
                    disableHandsFreeForTwoMode = true
                )
            } else {
                // Outside driving mode, only the container is passed and the other parameters keep
                // startTranslateActivity's defaults.
                activity?.startTranslateActivity(
                    container = binding.button.getCenterInGlobal()
                )
            }
        }
        // The text comes from a theme attribute, so it follows the activity's current theme.
        binding.translateMainLabel1.text = acquireTranslateMainLabel(activity)
        binding.translateMainLabel2.visible(!BaseActivity.drivingMode)
        if (BaseActivity.drivingMode) {
            binding.translateMainLabel1.apply {
                // Setting alpha to 0 first makes the 400 ms animation a fade-in rather than a
                // no-op on an already visible view.
                alpha = 0f
                animate().alpha(1f).setDuration(400).start()
            }
        }
    }

    companion object {
        /**
         * Resolves the theme attribute to a string resource id, then loads that string from the
         * activity.
         */
        fun acquireTranslateMainLabel(activity: Activity): String =
            activity.getString(activity.getThemeResource(R.attr.theme_translate_main_label))
    }
}
