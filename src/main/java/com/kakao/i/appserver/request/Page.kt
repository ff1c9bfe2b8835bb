/*
 * Names a page by type and name, both required, for nesting inside Stat.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Page(
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("name")
    val name: String
)
