package com.kakao.i.appserver.response

import androidx.annotation.Keep
import json.JsonKey
import okhttp3.Response

@Keep
open class ApiResult {
    @JsonKey("_code")
    var code: Int = 0

    @JsonKey("_message")
    lateinit var systemMessage: String

    @JsonKey("_display_message")
    var systemDisplayMessage: String? = null

    /**
     * Not mapped from JSON; reading it before it is assigned throws.
     */
    lateinit var rawResponse: Response
}
