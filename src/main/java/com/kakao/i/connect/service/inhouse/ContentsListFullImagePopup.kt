/*
 * Shows a popup as a full-image dialog: a close icon picked by image theme, one labelled action
 * button, and an optional image loaded from the popup's URL. All wiring happens once in
 * onInitView, which reads only the Popup passed to the constructor. Tapping the background or the
 * close icon dismisses the dialog, and the action button opens the popup link before dismissing.
 */
package com.kakao.i.connect.service.inhouse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.api.appserver.response.Popup
import com.kakao.i.connect.base.BaseDialogFragment
import com.kakao.i.connect.databinding.DialogContentListFullImagePopupBinding
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.template.SchemeManager
import com.squareup.picasso.Picasso

class ContentsListFullImagePopup(private val popup: Popup) : BaseDialogFragment<DialogContentListFullImagePopupBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): DialogContentListFullImagePopupBinding {
        return DialogContentListFullImagePopupBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitView(activity: AppCompatActivity, binding: DialogContentListFullImagePopupBinding) {
        // A "white" image theme picks the black close icon, and any other value, null included,
        // picks the white one.
        binding.btnClose.setImageResource(
            if (popup.imageTheme == "white") {
                R.drawable.ico_bar_close_black
            } else {
                R.drawable.ico_bar_close_white
            }
        )
        // dismissAllowingStateLoss lets these taps close the dialog even after the host's state
        // has been saved, where a plain dismiss would throw.
        listOf(binding.flRoot, binding.btnClose).onClick {
            dismissAllowingStateLoss()
        }

        binding.button.let {
            it.text = popup.buttonLabel
            // The link goes to SchemeManager with the button's context, and only then does the
            // dialog close.
            it.setOnClickListener {
                it.context.let {
                    SchemeManager.process(uri = popup.link, context = it)
                    dismiss()
                }
            }
        }

        // The image view is touched only for a non-null, non-blank URL, so without one it keeps
        // its layout's visibility.
        popup.imageUrl?.get()?.ifBlank { null }?.let { url ->
            binding.imageView.apply {
                minimumHeight = width
                visibility = View.VISIBLE
                Picasso.get().load(url).into(this)
                // Clipping to the outline trims the loaded image to the shape of the view's
                // background outline.
                clipToOutline = true
            }
        }
    }
}
