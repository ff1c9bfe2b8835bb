/*
 * Wraps a single id, written to JSON under the key ai_id rather than aiid.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpecificId(
    @field:SerializedName("ai_id")
    val aiid: String
)
