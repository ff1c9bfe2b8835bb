/*
 * Immutable id and type pair serialized through Gson.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Target(
    @SerializedName("id")
    val id: String,

    @SerializedName("type")
    val type: String = DEFAULT_TYPE
) {
    companion object {
        /**
         * Used as the type whenever a constructor call leaves that argument out.
         */
        const val DEFAULT_TYPE = "aiid"
    }
}
