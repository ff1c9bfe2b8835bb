package com.kakao.i.appserver.response

import y9.c_2

/**
 * Every field is nullable and defaults to null, so callers must null-check before use.
 */
data class AiService(
        @c_2("display_name")
        var displayName: String? = null,
        @c_2("id")
        var id: String? = null,
        @c_2("name")
        var name: String? = null,

        @c_2("metadata")
        var metaData: MetaData? = null
) : ApiResult()
