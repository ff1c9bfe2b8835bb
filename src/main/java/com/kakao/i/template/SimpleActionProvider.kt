/*
 * Gives TemplateActionProvider no-op defaults and no scheme interceptor, so subclasses override
 * only what they need.
 */
package com.kakao.i.template

import android.view.View
import androidx.annotation.Keep

@Keep
abstract class SimpleActionProvider : TemplateActionProvider {
    override val schemeInterceptor: SchemeManager.Interceptor?
        get() = null

    override fun onButtonClicked(view: View) {}

    override fun closeView() {}
}
