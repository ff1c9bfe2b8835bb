/*
 * Carries one activation flag, which is false when the object is constructed without it.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class TemplateActivation(
        @SerializedName("activation")
        var activation: Boolean = false
) : ApiResult()
