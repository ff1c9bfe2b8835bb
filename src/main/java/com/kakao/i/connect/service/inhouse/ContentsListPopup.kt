/*
 * Shows a popup as a dialog with a title, a subtitle, a close icon picked by image theme and an
 * optional header image. The companion factory decides whether a Popup opens in this card layout
 * or in the full-image variant. As in that variant, all views are bound once in onInitView from
 * the constructor's Popup, and tapping the background or the close icon dismisses it.
 */
package com.kakao.i.connect.service.inhouse

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.api.appserver.response.Popup
import com.kakao.i.connect.base.BaseDialogFragment
import com.kakao.i.connect.databinding.DialogContentsListPopupBinding
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.onClick
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class ContentsListPopup(private val popup: Popup) : BaseDialogFragment<DialogContentsListPopupBinding>() {

    companion object {
        /**
         * Popups flagged as full-image go to ContentsListFullImagePopup and all others to this
         * class, so callers can show either one through the shared BaseDialogFragment type.
         */
        fun getDialog(popup: Popup): BaseDialogFragment<*> {
            val dialog: BaseDialogFragment<*> = when (popup.isFullImageType) {
                true -> ContentsListFullImagePopup(popup)
                false -> ContentsListPopup(popup)
            }
            return dialog
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): DialogContentsListPopupBinding {
        return DialogContentsListPopupBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitView(activity: AppCompatActivity, binding: DialogContentsListPopupBinding) {
        // "white" maps to the black icon, and every other theme, null included, maps to the white
        // one.
        binding.btnClose.setImageResource(
            if (popup.imageTheme == "white") {
                R.drawable.ico_bar_close_black
            } else {
                R.drawable.ico_bar_close_white
            }
        )

        // State loss is allowed so a tap after the host has saved its state still closes the
        // dialog without throwing.
        listOf(binding.flRoot, binding.btnClose).onClick {
            dismissAllowingStateLoss()
        }
        binding.title.text = popup.title
        binding.subTitle.text = popup.subTitle

        // The image loads only for a non-null, non-blank URL; otherwise the image view is left as
        // the layout defines it.
        popup.imageUrl?.get()?.ifBlank { null }?.let { url ->
            val cornerPx = 16.dp2px(activity)
            // fit() resizes to the target view's measured size, centerCrop fills it, and only the
            // two top corners are rounded, with a margin of 0.
            Picasso.get().load(url).centerCrop()
                .fit()
                .transform(RoundedCornersTransformation(cornerPx, 0, RoundedCornersTransformation.CornerType.TOP))
                .into(binding.image)
        }
    }
}
