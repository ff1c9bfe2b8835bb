/*
 * Holds an action's type, name and optional kind for JSON serialization by Gson.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Action(
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("kind")
    val kind: String?
)
