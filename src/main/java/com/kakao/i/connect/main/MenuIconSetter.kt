/*
 * Wraps a loaded bitmap in a BitmapDrawable built with the activity's resources and sets it as the
 * menu item's icon. Its (Bitmap) -> Unit shape matches LoadBitmapTarget's onLoaded parameter.
 */
package com.kakao.i.connect.main

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem

internal class MenuIconSetter(
    private val menuItem: MenuItem,
    private val mainActivity: MainActivity
) : (Bitmap) -> Unit {
    override fun invoke(it: Bitmap) {
        menuItem.icon = BitmapDrawable(mainActivity.resources, it)
    }
}
