/*
 * Shows the driving mode guide as a dialog and closes it when either the root layout or the close
 * icon is tapped. dismissAllowingStateLoss lets it close even after the host's state has been
 * saved.
 */
package com.kakao.i.connect.main.driving

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.kakao.i.connect.base.BaseDialogFragment
import com.kakao.i.connect.databinding.DialogDrivingModeGuideBinding
import com.kakao.i.connect.util.extension.onClick

class DrivingModeGuideDialog : BaseDialogFragment<DialogDrivingModeGuideBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = DialogDrivingModeGuideBinding.inflate(inflater, container, attachToParent)

    override fun onInitView(activity: AppCompatActivity, binding: DialogDrivingModeGuideBinding) {
        listOf(binding.flRoot, binding.ivClose).onClick {
            dismissAllowingStateLoss()
        }
    }
}
