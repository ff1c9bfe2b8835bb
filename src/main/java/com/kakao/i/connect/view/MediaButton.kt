package com.kakao.i.connect.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root of media_button_layout: holds the album art, its container and the equalizer animation
 * (MediaButtonLayoutBinding).
 */
class MediaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
