package com.kakao.i.appserver.response

import y9.c_2

/**
 * All three fields are non-null with no defaults, unlike MetaApplication.
 */
data class MetaApplicationGroup(
    @c_2(value = "name")
    var name: String,
    @c_2(value = "display_name")
    var displayName: String,
    @c_2(value = "tag")
    var tag: String
) : ApiResult()
