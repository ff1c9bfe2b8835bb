/*
 * Adapts a Picasso Target to a single callback, so onLoaded runs only when a load succeeds with a
 * non-null bitmap. Prepare and failure events are ignored.
 */
package com.kakao.i.connect.main

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class LoadBitmapTarget(
    private val onLoaded: (bitmap: Bitmap) -> Unit
) : Target {
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        if (bitmap != null) {
            onLoaded(bitmap)
        }
    }
}
