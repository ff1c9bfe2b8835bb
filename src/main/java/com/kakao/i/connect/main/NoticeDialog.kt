/*
 * Shows a notice as a bottom sheet that opens fully expanded, reporting its page view and clicks
 * through the TiaraPage tracking calls. onCreate sets the inflated binding as content, which runs
 * onContentChanged to bind the title, message, optional image and both buttons; onStart then
 * expands the sheet. Either button logs a click and dismisses, and the action button also hands
 * the notice link to SchemeManager.
 */
package com.kakao.i.connect.main

import android.app.Activity
import android.content.Context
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
import com.kakao.i.connect.databinding.DialogNoticeBinding
import com.kakao.i.connect.util.extension.applySlideAnimation
import com.kakao.i.template.SchemeManager
import com.squareup.picasso.Picasso

class NoticeDialog(
    context: Context,
    private val notice: Notice,
    override val lifecycle: Lifecycle
) : BottomSheetDialog(context, R.style.BottomSheet), TiaraPage {
    override val tiaraPage: Tiara.Event = Tiara.pageOf("공지 팝업", "notice", "popup")

    /**
     * The context must be an Activity; any other context throws ClassCastException at
     * construction.
     */
    init {
        ownerActivity = context as Activity
    }

    private lateinit var binding: DialogNoticeBinding

    /**
     * Display height in pixels, read on each access, or -1 when the system service is not a
     * WindowManager.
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
            titleView.text = notice.title
            message.text = notice.data
            // The image view is made visible and loaded only when the URL is present and not
            // blank; otherwise its visibility is left as the layout set it.
            notice.imageUrl?.get()?.takeIf { it.isNotBlank() }?.let {
                imageView.visibility = View.VISIBLE
                Picasso.get().load(it).placeholder(R.drawable.notice_placeholder).into(imageView)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding must be assigned before setContentView, because setting content triggers
        // onContentChanged, which reads this lateinit property.
        binding = DialogNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySlideAnimation()
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The parent of noticeContainer is the sheet view holding the behavior; a peek height
        // equal to the window height plus skipCollapsed keeps the sheet at full height.
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.noticeContainer.parent as View)
        bottomSheetBehavior.setSkipCollapsed(true)
        bottomSheetBehavior.setPeekHeight(windowHeight)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
