package com.kakao.i.appserver.response

import y9.c_2

/**
 * ticket and callbackUrl are non-null and have no default; the other fields may be null.
 */
data class MelonApiResult(
    @c_2("ticket")
    var ticket: String,

    @c_2("cp_id")
    var cpId: String? = null,

    @c_2("request_type")
    var requestType: String? = null,

    @c_2("melon_rest_api_key")
    var apiKey: String? = null,

    @c_2("redirect_url")
    var redirectUrl: String? = null,

    @c_2("callback_url")
    var callbackUrl: String
) : ApiResult()
