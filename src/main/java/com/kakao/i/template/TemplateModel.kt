/*
 * Pairs a RenderBody with the provider that handles its actions; isMainVT and isSubVT read the
 * render body's flags.
 */
package com.kakao.i.template

import androidx.annotation.Keep
import com.kakao.i.message.RenderBody

@Keep
data class TemplateModel(
    val renderBody: RenderBody,
    val actionProvider: TemplateActionProvider
) {
    fun isMainVT() = renderBody.isMainVT

    fun isSubVT() = renderBody.isSubVT
}
