package com.kakao.i.message

import androidx.annotation.Keep

import y9.c_2

@Keep
data class MakeCallFailedDataBody(
    @c_2("reason") val reason: String = ""
) : DefaultBody()
