/*
 * A WebView that reports every input connection it creates to the keyboard as plain text.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView

class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle,
    defStyleRes: Int = 0
) : WebView(context, attrs, defStyleAttr, defStyleRes) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val inputConnection = super.onCreateInputConnection(outAttrs)
        // Set after super has filled outAttrs, so it replaces whatever input type super chose; the
        // connection itself is returned unchanged, including when it is null.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT
        return inputConnection
    }
}
