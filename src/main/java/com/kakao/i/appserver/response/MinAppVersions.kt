package com.kakao.i.appserver.response

import y9.c_2

data class MinAppVersions(
        @c_2("data")
        var data: Version
) : ApiResult() {
    /**
     * version stays a String, and nothing here parses or compares it.
     */
    data class Version(
            @c_2("version")
            var version: String
    )
}
