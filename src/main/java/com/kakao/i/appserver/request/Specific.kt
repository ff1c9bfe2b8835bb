/*
 * Pairs a required SpecificId with an optional SpecificAction under the keys id and action.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Specific(
    @field:SerializedName("id")
    val id: SpecificId,
    @field:SerializedName("action")
    val action: SpecificAction?
)
