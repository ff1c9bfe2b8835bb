/*
 * Assembles one record from six required parts: common, action, page, id, specific and agent. Each
 * is nested as its own JSON object under the matching key.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Stat(
    @field:SerializedName("common")
    val common: Common,
    @field:SerializedName("action")
    val action: Action,
    @field:SerializedName("page")
    val page: Page,
    @field:SerializedName("id")
    val id: Id,
    @field:SerializedName("specific")
    val specific: Specific,
    @field:SerializedName("agent")
    val agent: Agent
)
