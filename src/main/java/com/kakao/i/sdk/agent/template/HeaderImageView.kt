/*
 * Shows a template's header image with overlaid title and subtitle, optionally backed by a
 * blurred, dimmed copy of the same image. present() loads the image and, unless a background color
 * is supplied, hands the loaded bitmap to both setBlurredBackground and setBackgroundColorWith.
 * Blurring runs as an Rx job whose Disposable is held in one field, so a newer request or
 * detaching from the window cancels the pending one.
 */
package com.kakao.i.sdk.agent.template

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import jp.wasabeef.blurry.Blurry
import com.kakao.i.extension.visible
import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import kotlin.math.roundToInt
import androidx.palette.graphics.Palette
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HeaderImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With a non-null root, View.inflate attaches the layout to this view and returns it, so the
     * lazy lookups below search this view's own children.
     */
    private val container = View.inflate(context, R.layout.kakaoi_sdk_agent_template_header_image, this)

    internal val title by lazy { container.findViewById<TextView>(R.id.headerTitle) }
    internal val subtitle by lazy { container.findViewById<TextView>(R.id.headerSubtitle) }
    private val image by lazy { container.findViewById<ImageView>(R.id.image) }
    private val imageBackground by lazy { container.findViewById<ImageView>(R.id.imageBackground) }
    /**
     * Holds only the latest blur job; disposed before each new one and on detach so a stale bitmap
     * cannot land in imageBackground.
     */
    private var disposable: Disposable? = null
    private val backgroundDimmedLayer by lazy { container.findViewById<View>(R.id.backgroundDimmedLayer) }
    private val guidelineBottom by lazy { container.findViewById<Guideline>(R.id.guidelineBottom) }

    // Draws the bitmap over a solid color so transparent areas are filled.
    private fun fillBackground(bitmap: Bitmap, @ColorInt color: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Bitmap.getConfig can return null, in which case ARGB_8888 is used.
        val config = bitmap.config ?: Bitmap.Config.ARGB_8888
        val newBitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(newBitmap)
        canvas.drawColor(color)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return newBitmap
    }

    /**
     * Throws ClassCastException unless the view's parent is a ConstraintLayout, which title and
     * subtitle rely on.
     */
    private fun getConstraintLayoutParams(view: View) = view.layoutParams as ConstraintLayout.LayoutParams

    private fun setBackgroundColorWith(bitmap: Bitmap) {
        // Runs asynchronously and sets this view's own background, black when no dominant swatch
        // exists.
        Palette.from(bitmap).generate {
            it?.let { setBackgroundColor(it.getDominantColor(Color.BLACK)) }
        }
    }

    private fun setBlurredBackground(bitmap: Bitmap) {
        disposable?.dispose()
        // The white fill runs on the computation scheduler; the blur starts on the main thread and
        // both layers are made visible only once the filled bitmap is ready.
        disposable = Single.just(bitmap)
                .map { fillBackground(bitmap, Color.WHITE) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = {
                    with(Blurry.with(context).async().radius(75)) {
                        from(it).into(imageBackground)
                        imageBackground.visible()
                        backgroundDimmedLayer.visible()
                    }
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    fun present(media: RenderBody.TemplateMedia?, hasBackgroundColor: Boolean = false, cst_paragraph: Boolean = false) {
        // Blur and tint apply only when the image actually produced a bitmap and no background
        // color was requested.
        image.present(media, 2f, cst_paragraph) {
            if (!hasBackgroundColor && it != null) {
                setBlurredBackground(it)
                setBackgroundColorWith(it)
            }
        }

        // With a background color, title and subtitle get 20 of bottom margin and the bottom
        // guideline moves to the edge.
        if (hasBackgroundColor) {
            val guidelineMargin = 20f.toPx(context).roundToInt()
            getConstraintLayoutParams(title).goneBottomMargin = guidelineMargin
            getConstraintLayoutParams(subtitle).bottomMargin = guidelineMargin
            guidelineBottom.setGuidelineEnd(0)
        }
        // Mirrors the image's visibility so the header disappears when no image is shown.
        visibility = image.visibility
    }

}
