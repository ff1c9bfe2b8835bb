package com.kakao.i.template

import android.content.Context
import android.view.View
import androidx.annotation.Keep

/**
 * What a rendered view template may ask of its host: the context to start actions from, an
 * interceptor for the schemes of its links, button clicks, and closing the view.
 */
@Keep
interface TemplateActionProvider {
    val context: Context?

    val schemeInterceptor: SchemeManager.Interceptor?

    fun onButtonClicked(view: View)

    fun closeView()
}
