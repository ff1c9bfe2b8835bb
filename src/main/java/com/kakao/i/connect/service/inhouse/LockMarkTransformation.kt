/*
 * Picasso transformation that dims an image with a translucent black layer and draws a drawable
 * centred on top, returning a new bitmap.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.squareup.picasso.Transformation

class LockMarkTransformation(
    private val context: Context,
    @DrawableRes private val maskDrawableId: Int
) : Transformation {

    /**
     * The drawable id is part of the cache key, so images with different marks are cached
     * separately.
     */
    override fun key(): String {
        return "LockMarkTransformation($maskDrawableId)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        // half the size of the mask drawable, relative to the image width
        val maskSize = (source.width * 0.27272728f).toInt()
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawBitmap(source, 0f, 0f, Paint())
        canvas.drawColor(ContextCompat.getColor(context, R.color.black_60))
        val mask = context.getDrawable(maskDrawableId)?.apply {
            // The bounds form a square of side 2 × maskSize centred on the image; for a 100×100
            // image, maskSize is 27 and the bounds run from 23 to 77.
            setBounds(width / 2 - maskSize, height / 2 - maskSize, width / 2 + maskSize, height / 2 + maskSize)
        }
        // If the drawable cannot be loaded, the result is only the dimmed image.
        mask?.draw(canvas)
        // Picasso requires the source to be recycled when the transformation returns a different
        // bitmap.
        source.recycle()
        return output
    }
}
