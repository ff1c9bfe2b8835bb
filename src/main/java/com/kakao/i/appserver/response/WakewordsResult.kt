/*
 * Gson-mapped wake word list read from the "contents" array, each entry pairing an optional wuw
 * value with its display name.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class WakewordsResult(
        @SerializedName("contents")
        var wakeWords: List<Wuw> = emptyList()
) : ApiResult() {

    data class Wuw(
            @SerializedName("wuw")
            var wuw: String? = null,
            @SerializedName("display_name")
            var displayName: String
    )
}
