/*
 * Shows a bottom sheet that reports either a newly found device or a connection problem, depending
 * on newDevice; both actions lead to the device scan screen. setContentView in onCreate triggers
 * onContentChanged, which wires the buttons, picks texts and visibility, and names the analytics
 * page. onAttachedToWindow then tracks that page, and onStart opens the sheet at window height.
 */
package com.kakao.i.connect.main

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.databinding.DialogDeviceFoundBinding
import com.kakao.i.connect.device.registration.DeviceScanActivity
import com.kakao.i.connect.util.extension.applySlideAnimation

class DeviceFoundDialog(context: Context, private val newDevice: Boolean) : BottomSheetDialog(context, R.style.BottomSheet), TiaraPage {

    lateinit var binding: DialogDeviceFoundBinding
    override val tiaraPage: Tiara.Event = Tiara.pageOf("", "", "connect")

    /**
     * The context must be an Activity, or this cast throws.
     */
    init {
        ownerActivity = (context as Activity)
    }

    /**
     * Returns the default display's height in pixels, or -1 when no WindowManager is available.
     */
    private fun getWindowHeight(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        return windowManager?.let { wm -> Point().also { wm.defaultDisplay.getSize(it) } }?.y ?: -1
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        trackPage()
    }

    override fun onContentChanged() {
        super.onContentChanged()

        // add and fix share this listener. It logs a tapped TextView's text with a layer chosen by
        // which button was tapped, then opens device scanning and dismisses the sheet.
        val clickListener = View.OnClickListener { view ->
            if (view is TextView) {
                trackClick {
                    click.copy = view.text.toString()
                    click.layer("popup", when (view) {
                        binding.add -> "connect"
                        binding.fix -> "fix"
                        else -> "button"
                    })
                }
            }
            context.startActivity(DeviceScanActivity.newIntent(context))
            dismiss()
        }

        binding.add.setOnClickListener(clickListener)
        binding.fix.setOnClickListener(clickListener)
        binding.close.setOnClickListener {
            trackClick {
                click.copy = "닫기"
                click.layer("close")
            }
            dismiss()
        }

        // Set here, during setContentView, so that trackPage sees these values.
        if (newDevice) {
            tiaraPage.common.name = "새 기기 발견"
            tiaraPage.common.page = "newfound"
        } else {
            tiaraPage.common.name = "기기 문제 발견"
            tiaraPage.common.page = "issuefound"
        }

        with(binding) {
            if (newDevice) {
                titleView.setText(R.string.found_new_device)
                message.setText(R.string.instruction_new_device)
                imageView.isVisible = true
                fix.isGone = true
                add.isVisible = true
            } else {
                titleView.setText(R.string.found_connection_problem)
                message.setText(R.string.instruction_connection_problem)
                imageView.isGone = true
                fix.isVisible = true
                add.isGone = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding must be assigned before setContentView, because setContentView triggers
        // onContentChanged, which reads binding.
        binding = DialogDeviceFoundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySlideAnimation()
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        (binding.foundDeviceContainer.parent as View).let { parentView ->
            BottomSheetBehavior.from(parentView).run {
                // Skipping the collapsed state and using the window height as the peek height
                // keeps the sheet from stopping partway open.
                setSkipCollapsed(true)
                setPeekHeight(getWindowHeight())
                setState(3)
            }
        }
    }
}
