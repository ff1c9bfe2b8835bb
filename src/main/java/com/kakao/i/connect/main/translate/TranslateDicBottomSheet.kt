/*
 * Shows a dictionary entry for a translated word in a bottom sheet, with a numbered summary, a
 * link to the full entry and a pronunciation button. onCreate inflates the layout, and
 * setContentView then triggers onContentChanged to bind text and clicks. onStart expands the sheet
 * and connects the TTS player's start and stop callbacks to the play icon, while onStop halts
 * playback and detaches them. Page views and clicks are reported through Tiara.
 */
package com.kakao.i.connect.main.translate

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.api.appserver.response.SearchWordResult
import com.kakao.i.connect.databinding.LayoutTranslateDicBinding
import com.kakao.i.connect.main.InAppBrowserActivity
import com.kakao.i.connect.util.TranslateTtsPlayer
import com.kakao.i.connect.util.extension.applySlideAnimation
import com.kakao.i.extension.visible

class TranslateDicBottomSheet(
    context: Context,
    private val searchResult: SearchWordResult.Word,
    override val lifecycle: Lifecycle
) :
    BottomSheetDialog(context, R.style.TranslateDicBottomSheet), TiaraPage {

    init {
        // The cast throws if the dialog is not built with an Activity context; the ownerActivity!!
        // calls below rely on it.
        ownerActivity = context as Activity
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf(
        name = "번역 사전 검색결과",
        page = "translate_word",
        section = "translate"
    )

    var dialogDismissListener: ((contentView: View) -> Unit)? = null
    var dialogShowListener: ((contentView: View) -> Unit)? = null
    private lateinit var binding: LayoutTranslateDicBinding
    private var ttsPlayer: TranslateTtsPlayer? = null

    /**
     * Returns the display height in pixels, or -1 when no WindowManager is available, which
     * BottomSheetBehavior reads as PEEK_HEIGHT_AUTO.
     */
    private fun getWindowHeight(): Int {
        val windowManager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        return if (windowManager != null) {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            point.y
        } else {
            -1
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        trackPage()
    }

    /**
     * Runs from setContentView in onCreate, so binding must already be assigned by then.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        binding.btnCloseDictionary.setOnClickListener {
            trackClick {
                action.name = "어학사전 레이어 닫기"
                click.copy = "어학사전 레이어 닫기"
                click.layer("close")
            }
            dismiss()
        }
        binding.tvWord.text = searchResult.headword.orEmpty()
        // Numbers each meaning on one line: ["cat", "lion"] becomes "1. cat 2. lion ".
        searchResult.readableSummary?.let {
            val sb = StringBuilder()
            it.forEachIndexed { index, word ->
                sb.append("${index + 1}. $word ")
            }
            binding.tvWordContent.text = sb.toString()
        }
        binding.btnWordLink.setOnClickListener {
            trackClick {
                action.name = "자세히 보기"
                click.copy = "자세히 보기"
                click.layer("viewmore")
            }
            ownerActivity?.startActivity(InAppBrowserActivity.newIntent(context, searchResult.url))
        }

        val audioUrl = searchResult.pronFile?.url
        binding.btnPlayTts.visible(audioUrl != null)
        // Each tap toggles playback: it stops a playing clip, and otherwise plays the audio.
        // ttsPlayer is read at tap time, after onCreate has assigned it.
        binding.btnPlayTts.setOnClickListener {
            if (ttsPlayer?.isPlaying == true) {
                ttsPlayer?.stopTts()
            } else if (audioUrl != null) {
                trackClick {
                    action.name = "단어 발음 듣기"
                    click.copy = "단어 발음 듣기"
                    click.layer("pronunciation")
                }
                ttsPlayer?.playTts(audioUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = LayoutTranslateDicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySlideAnimation()
        // On Android Q and later, clears the light status bar flag so the status bar icons draw
        // light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.decorView?.apply {
                systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }

        // Show and dismiss hand the content view to whichever listeners the caller assigned.
        setOnShowListener {
            dialogShowListener?.invoke(binding.contentView)
        }

        setOnDismissListener {
            dialogDismissListener?.invoke(binding.contentView)
        }

        super.onCreate(savedInstanceState)

        ttsPlayer = TranslateTtsPlayer.getInstance(ownerActivity!!)
    }

    private fun setTtsListeners(player: TranslateTtsPlayer) {
        player.setOnTtsStartedListener {
            binding.btnPlayTts.setImageDrawable(ContextCompat.getDrawable(ownerActivity!!, R.drawable.ico_translate_sound_on))
        }
        player.setOnTtsStoppedListener {
            binding.btnPlayTts.setImageDrawable(ContextCompat.getDrawable(ownerActivity!!, R.drawable.ico_translate_sound_off))
        }
    }

    override fun onStart() {
        super.onStart()
        ttsPlayer?.let { setTtsListeners(it) }
        // The content view's parent is the sheet container that BottomSheetBehavior is attached
        // to.
        val bottomSheet = binding.contentView.parent as View
        BottomSheetBehavior.from(bottomSheet).apply {
            isFitToContents = true
            // Setting the peek height to the full window height makes the sheet open fully
            // expanded rather than partly peeking.
            peekHeight = getWindowHeight()
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Stops any playing clip and swaps in empty listeners, so later player callbacks no longer
     * change this sheet's icon; onStart installs the listeners again.
     */
    override fun onStop() {
        if (ttsPlayer?.isPlaying == true) {
            ttsPlayer?.stopTts()
        }
        ttsPlayer?.setOnTtsStartedListener {}
        ttsPlayer?.setOnTtsStoppedListener {}
        super.onStop()
    }

}
