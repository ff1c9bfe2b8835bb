/*
 * Gson response model for a single ringtone under "ringtone", null when the response omits it,
 * with nullable title, image, description and type strings.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Ringtones(@SerializedName("ringtone") var ringtone: Ringtone? = null) : ApiResult() {
    data class Ringtone(
        @SerializedName("title") var title: String? = null,
        @SerializedName("image") var image: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("type") var type: String? = null
    )
}
