/*
 * Carries an optional recommendation message and its position, defaulting to 0.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Recommend(
        @SerializedName("message") var message: String? = null,
        @SerializedName("position") var position: Int = 0
) : ApiResult()
