/*
 * Maps a JSON ticket response: ticket and callbackUrl are required constructor arguments, while
 * the other fields default to null; apiKey reads melon_rest_api_key.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class MelonApiResult(
    @SerializedName("ticket")
    var ticket: String,

    @SerializedName("cp_id")
    var cpId: String? = null,

    @SerializedName("request_type")
    var requestType: String? = null,

    @SerializedName("melon_rest_api_key")
    var apiKey: String? = null,

    @SerializedName("redirect_url")
    var redirectUrl: String? = null,

    @SerializedName("callback_url")
    var callbackUrl: String
) : ApiResult()
