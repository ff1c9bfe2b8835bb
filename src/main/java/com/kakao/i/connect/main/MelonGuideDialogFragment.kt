/*
 * Shows a bottom sheet guide whose title, description and action label come from its arguments,
 * and does so at most once per process for each guide kind. The two companion entry points each
 * check and set their own companion flag, build the arguments from string resources, attach
 * callbacks and show the sheet. The page view is tracked from the dialog's show listener. The
 * arguments are applied in onViewCreated, after onCreateView has inflated the binding. The close
 * button only dismisses, while the action button dismisses and then runs onAction.
 */
package com.kakao.i.connect.main

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.databinding.LayoutMelonLoginGuideDialogBinding
import com.kakao.i.connect.util.extension.onClick
import io.reactivex.disposables.CompositeDisposable

class MelonGuideDialogFragment : BottomSheetDialogFragment(), TiaraPage {

    companion object {
        fun showLoginGuideDialog(activity: FragmentActivity, onAction: () -> Unit) {
            // The flag is set before show and lives only in memory, so the guide is not offered
            // again until the process restarts or the flag is reset.
            if (isSeenLoginGuide) return
            isSeenLoginGuide = true
            MelonGuideDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", activity.getString(R.string.melon_login_guide_title))
                    putString("description", activity.getString(R.string.melon_login_guide_description))
                    putString("action", activity.getString(R.string.login))
                }
                // The callbacks are set on the instance, not in the arguments Bundle.
                this.onAction = onAction
                // Runs from the show listener installed in onCreateDialog. It records the page
                // with a name specific to this guide.
                onShow = {
                    trackPage {
                        common.name = "멜론 로그인 안내 팝업"
                    }
                }
            }.show(activity.supportFragmentManager, "MelonLoginGuideDialogFragment")
        }

        /**
         * Same flow as the login guide, with its own flag, strings and a different fragment tag.
         */
        fun showSettingGuideDialog(activity: FragmentActivity, onAction: () -> Unit) {
            if (isSeenSettingGuide) return
            isSeenSettingGuide = true
            MelonGuideDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", activity.getString(R.string.melon_setting_guide_title))
                    putString("description", activity.getString(R.string.melon_setting_guide_description))
                    putString("action", activity.getString(R.string.melon_setting_guide_action))
                }
                this.onAction = onAction
                onShow = {
                    trackPage {
                        common.name = "멜론 설정 안내 팝업"
                    }
                }
            }.show(activity.supportFragmentManager, "MelonGuideDialogFragment")
        }

        /**
         * Public and mutable, so other code can set them back to false to allow the guide again.
         */
        var isSeenLoginGuide: Boolean = false
        var isSeenSettingGuide: Boolean = false
    }

    /**
     * One page event serves both guides. Only the name set in onShow tells them apart.
     */
    override val tiaraPage: Tiara.Event = Tiara.pageOf("", "player", "popup")

    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: LayoutMelonLoginGuideDialogBinding

    var onAction: (() -> Unit)? = null
    private var onShow: (() -> Unit)? = null
    private val disposables = CompositeDisposable()

    override fun getTheme(): Int = R.style.BottomSheet

    /**
     * The listener is attached to the dialog itself, so it fires whenever that dialog is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener { onShow?.invoke() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutMelonLoginGuideDialogBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each text is replaced only when its key is present. Otherwise the layout's own text
        // stays.
        arguments?.run {
            getString("title")?.let { binding.tvMelonGuideTitle.text = it }
            getString("description")?.let { binding.tvMelonGuideDesc.text = it }
            getString("action")?.let { binding.btAction.text = it }
        }
        // Closing tracks the click and dismisses without invoking onAction.
        binding.ivClose.onClick {
            trackClick {
                click.copy = "닫기"
                click.layer("layerpopup", "close")
            }
            dismissAllowingStateLoss()
        }
        // Dismisses before the callback. dismissAllowingStateLoss avoids an exception if the state
        // is already saved.
        binding.btAction.onClick {
            dismissAllowingStateLoss()
            onAction?.invoke()
        }
    }
}
