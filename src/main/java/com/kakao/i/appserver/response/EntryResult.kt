package com.kakao.i.appserver.response

import androidx.annotation.Keep

import json.JsonKey

/**
 * Keep stops shrinking from removing or renaming this class; every field may be null.
 */
@Keep
data class EntryResult(
    @JsonKey("url") var url: String? = null,
    @JsonKey("ticket") var ticket: String? = null,
    @JsonKey("intro") var intro: Intro? = null,
    @JsonKey("address") var address: String? = null
) : ApiResult() {

    /**
     * Needs its own Keep, since the outer annotation does not cover nested classes.
     */
    @Keep
    data class Intro(
        @JsonKey("title") var title: String? = null,
        @JsonKey("body") var body: String? = null
    )
}
