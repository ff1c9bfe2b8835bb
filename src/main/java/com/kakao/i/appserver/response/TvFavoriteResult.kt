package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Whether a device may become the favorite; when not, providers names who holds it now.
 */
@Keep
data class TvFavoriteResult(
    @SerializedName("available")
    var available: Boolean = false,
    @SerializedName("providers")
    var providers: List<String> = emptyList()
) : ApiResult()
