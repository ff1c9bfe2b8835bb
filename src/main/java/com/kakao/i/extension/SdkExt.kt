/*
 * Shows a Toast from either a string resource or literal text, short by default.
 */
package com.kakao.i.extension

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun toast(context: Context, @StringRes messageRes: Int, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(context, messageRes, duration).show()

fun toast(context: Context, text: String, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(context, text, duration).show()
