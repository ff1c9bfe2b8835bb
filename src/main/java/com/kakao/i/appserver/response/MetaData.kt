package com.kakao.i.appserver.response

import y9.c_2

/**
 * xoauth has no default, so it must be supplied when constructing.
 */
data class MetaData(
    @c_2(value = "xoauth")
    var xoauth: Xoauth
)
