/*
 * Nests an optional Options, which holds an optional Talk carrying a readable flag, and each
 * level's toString returns JsonUtils.toJson of itself.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep

import com.kakao.i.util.JsonUtils

@Keep
data class AccountLinkOptionsResult(
        val options: Options? = null
) : ApiResult() {
    @Keep
    data class Options(
            val talk: Talk? = null
    ) {
        override fun toString(): String = JsonUtils.toJson(this)
    }

    @Keep
    data class Talk(
            val readable: Boolean = false
    ) {
        override fun toString(): String = JsonUtils.toJson(this)
    }

    override fun toString(): String = JsonUtils.toJson(this)
}
