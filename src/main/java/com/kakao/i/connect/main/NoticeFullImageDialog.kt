/*
 * Shows an image-centred notice as a fully expanded bottom sheet with a transparent sheet
 * background, tracking its page view and clicks through the TiaraPage calls. onCreate sets the
 * inflated binding as content, which runs onContentChanged to bind the buttons, close icon and
 * image; onStart then expands the sheet. The action button opens the notice link via
 * SchemeManager, while the close button and taps around the image just dismiss.
 */
package com.kakao.i.connect.main

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.api.appserver.response.Notice
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.databinding.DialogFullImageNoticeBinding
import com.kakao.i.connect.util.extension.applySlideAnimation
import com.kakao.i.template.SchemeManager
import com.squareup.picasso.Picasso

class NoticeFullImageDialog(
    context: Context,
    private val notice: Notice,
    override val lifecycle: Lifecycle
) : BottomSheetDialog(context, R.style.BottomSheet), TiaraPage {
    override val tiaraPage: Tiara.Event = Tiara.pageOf("공지 팝업", "notice", "popup")

    /**
     * Throws ClassCastException unless the context is an Activity.
     */
    init {
        ownerActivity = context as Activity
    }

    private lateinit var binding: DialogFullImageNoticeBinding

    /**
     * Display height in pixels, or -1 if the service is not a WindowManager.
     */
    private val windowHeight: Int
        get() = context.getSystemService(Context.WINDOW_SERVICE)
            .let { it as? WindowManager }
            ?.let {
                Point().also { p -> it.defaultDisplay.getSize(p) }.y
            } ?: -1

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        trackPage()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        with(binding) {
            button.text = notice.buttonLabel
            button.setOnClickListener {
                trackClick {
                    click.copy = button.text.toString()
                    click.layer("popup", "link")
                }
                SchemeManager.process(notice.link, button.context)
                dismiss()
            }
            close.setOnClickListener {
                trackClick {
                    click.copy = "닫기"
                    click.layer("close")
                }
                dismiss()
            }
            // Exact, case-sensitive match: only an imageTheme of "white" swaps in the black close
            // icon.
            if ("white" == notice.imageTheme) {
                close.setImageResource(R.drawable.ico_bar_close_black)
            }
            notice.imageUrl?.get()?.takeIf { it.isNotBlank() }?.let {
                with(imageView) {
                    minimumHeight = width
                    visibility = View.VISIBLE
                    // Making the image clickable lets it consume taps, so they do not reach the
                    // dismiss listener set on noticeContainer below.
                    isClickable = true
                    Picasso.get().load(it).into(imageView)
                    clipToOutline = true
                }
            }
            // Taps on the container that no clickable child consumes close the dialog.
            noticeContainer.setOnClickListener { dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before setContentView since that call triggers onContentChanged, which reads
        // the lateinit binding.
        binding = DialogFullImageNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySlideAnimation()
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // A full-window peek height plus skipCollapsed keeps the sheet fully open; clearing the
        // sheet view's background leaves only the layout's own content visible.
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.noticeContainer.parent as View)
        bottomSheetBehavior.setSkipCollapsed(true)
        bottomSheetBehavior.setPeekHeight(windowHeight)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        (binding.noticeContainer.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }
}
