/*
 * Base class for every response here, holding the server's status code and messages and the raw
 * OkHttp Response.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import okhttp3.Response

@Keep
open class ApiResult {
    @SerializedName("_code")
    var code: Int = 0

    @SerializedName("_message")
    lateinit var systemMessage: String

    @SerializedName("_display_message")
    var systemDisplayMessage: String? = null

    /**
     * Transient keeps Gson from reading this field, and being lateinit, it throws if read before
     * it is assigned.
     */
    @Transient lateinit var rawResponse: Response
}
