/*
 * Hosts the dictation page in the main pager. Tapping the button, or in driving mode the whole
 * page, logs a click and starts the dictation agent from the button's on-screen center. The label
 * text comes from a theme attribute, and the pager shows, hides or clears it through the
 * PagerFragmentCallbacks methods.
 */
package com.kakao.i.connect.main.fragments

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.BaseFragment
import com.kakao.i.connect.databinding.FragmentDictationBinding
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.connect.main.MainActivity.PagerFragmentCallbacks
import com.kakao.i.connect.util.extension.centerInGlobal
import com.kakao.i.connect.util.extension.getThemeResource
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.visible

class DictationFragment : BaseFragment<MainActivity, FragmentDictationBinding>(),
    PagerFragmentCallbacks {
    override fun clearLabel() {
        binding.dictationLabel.text = null
    }


    override fun inflateBinding(inflater: LayoutInflater) = FragmentDictationBinding.inflate(inflater)

    override fun setLabelVisibility(show: Boolean, alternate: Boolean) {
        binding.dictationLabel.visibility = if (show) View.VISIBLE else View.GONE
        // The second label shows only when show is true and alternate is false. For example,
        // show=true with alternate=true keeps the first label and hides the second.
        binding.dictationLabel2.visibility = if (show && !alternate) View.VISIBLE else View.GONE
    }

    override fun onInitView(activity: MainActivity, binding: FragmentDictationBinding) =
        binding.run {
            // In driving mode the whole root becomes a tap target, with the same tracking and
            // launch as the button.
            if (BaseActivity.drivingMode) {
                root.onClick(1000) {
                    activity?.trackClick {
                        action.name = "받아쓰기 실행"
                        click.copy = "받아쓰기 실행"
                        click.layer("dictation")
                    }
                    // The button's center is passed even when the tap landed elsewhere on the
                    // root.
                    activity?.startDictationAgentActivity(button.centerInGlobal)
                }
            }
            button.onClick(1000) {
                activity?.trackClick {
                    action.name = "받아쓰기 실행"
                    click.copy = "받아쓰기 실행"
                    click.layer("dictation")
                }
                activity?.startDictationAgentActivity(button.centerInGlobal)
            }
            dictationLabel2.visible(!BaseActivity.drivingMode)
            dictationLabel.text = acquireDictationRecognitionLabel(activity)
            // In driving mode the label starts transparent and fades in over 400 ms.
            if (BaseActivity.drivingMode) {
                dictationLabel.alpha = 0f
                dictationLabel.animate().alpha(1f).setDuration(400).start()
            }
        }

    companion object {
        /**
         * Resolves R.attr.theme_dictation_label in the activity's theme to a string resource, so
         * the label text follows the current theme.
         */
        fun acquireDictationRecognitionLabel(activity: Activity) =
            activity.getString(activity.getThemeResource(R.attr.theme_dictation_label))
    }
}
