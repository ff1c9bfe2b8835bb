package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * None of the six parts is nullable, so all must be built first.
 */
@Keep
data class Stat(
    @field:c_2("common")
    val common: Common,
    @field:c_2("action")
    val action: Action,
    @field:c_2("page")
    val page: Page,
    @field:c_2("id")
    val id: Id,
    @field:c_2("specific")
    val specific: Specific,
    @field:c_2("agent")
    val agent: Agent
)
