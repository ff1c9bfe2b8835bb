/*
 * Holds one optional prop string under the JSON key prop.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpecificAction(
    @field:SerializedName("prop")
    val prop: String?
)
