/*
 * Picasso target for the cover art. On load, it blurs the bitmap into the top background and
 * raises the fake cover and the real cover to 20 and 21 dp, so the cover sits above. It also
 * requests the same URI again for the cover view. Success and failure both call onImageLoaded, so
 * the caller's follow-up runs either way.
 */
package com.kakao.i.connect.main.player

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.ViewCompat
import com.kakao.i.connect.util.extension.dp2px
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import jp.wasabeef.blurry.Blurry
import timber.log.Timber

class MediaPlayerCoverTarget(
  private val onImageLoaded: () -> Unit,
  private val context: MediaPlayerActivity,
  private val activity: MediaPlayerActivity,
  val coverUri: Uri
) : Target {

  override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
    Timber.w("onBitmapFailed: $errorDrawable")
    onImageLoaded.invoke()
  }

  override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
    Timber.w("onBitmapLoaded: $bitmap")
    // A blur of radius 30, run asynchronously and shown with a fade.
    Blurry.with(context).radius(30).async().animate().from(bitmap).into(activity.binding.ivBackgroundTop)
    ViewCompat.setElevation(activity.binding.ivFakeCover, 20.dp2px(context).toFloat())
    // The cover view gets its image from a second request for the same URI, not from this bitmap.
    Picasso.get().load(coverUri).run {
      into(activity.binding.ivCover)
      ViewCompat.setElevation(activity.binding.ivCover, 21.dp2px(context).toFloat())
    }
    onImageLoaded.invoke()
    activity.binding.clCover.run {
      // Once the cover has been measured, adjust its layout if its top lies above the parent
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          // Waits for a layout pass with a real size, then removes itself, so the check runs once
          // per loaded cover.
          if (measuredWidth > 0 && measuredHeight > 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            // A negative top means the cover extends above its parent. A percent height of 1 then
            // sizes it to the parent's full constrained height.
            if (top < 0) {
              activity.binding.clCover.run {
                updateLayoutParams<ConstraintLayout.LayoutParams> {
                  matchConstraintPercentHeight = 1F
                }
              }
            }
          }
        }
      })
    }
  }

  override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
}
