/*
 * Implements a Picasso Transformation that draws the loaded bitmap onto a fresh canvas and
 * overlays a vertical gradient on its lower half. The gradient colours are read from the given
 * context on every transform call.
 */
package com.kakao.i.connect.base.item

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.squareup.picasso.Transformation

class GradientDimTransformation(val context: Context) : Transformation {

    // Copies the source and dims its lower half with a vertical grey gradient.
    override fun transform(source: Bitmap): Bitmap {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        val widthImage = source.width
        val heightImage = source.height
        // The output always uses ARGB_8888 at the source's size, whatever the source's config.
        val resultBitmap: Bitmap = Bitmap.createBitmap(widthImage, heightImage, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        val startColor: Int = ContextCompat.getColor(context, R.color.greyGradientStart)
        val endColor: Int = ContextCompat.getColor(context, R.color.greyGradientEnd)
        canvas.drawBitmap(source, 0f, 0f, paint)
        // The gradient spans from mid-height to the bottom and CLAMP holds the end colours. For a
        // height of 200 it runs from y=100 to y=200.
        paint.shader = LinearGradient(0f, heightImage / 2f, 0f, heightImage.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, heightImage / 2f, widthImage.toFloat(), heightImage.toFloat(), paint)
        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle()
        return resultBitmap
    }

    /**
     * The key is a constant, so Picasso's cache treats every instance as the same transformation.
     */
    override fun key() = "GradientDimTransformation"
}
