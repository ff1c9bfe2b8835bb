/*
 * A binding adapter that shows a helper string resource, or empty text when the id is null or not
 * positive.
 */
package com.kakao.i.connect.main.stamp

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter

@BindingAdapter("helper_text")
fun bindHelperText(textView: TextView, @StringRes textRes: Int?) {
    textView.text = if (textRes != null && textRes > 0) textView.context.getString(textRes) else ""
}
