/*
 * Kotlin extension that applies the shared headers, including OAuth2 ones by default.
 */
@file:JvmName("HttpUtilsKt")

package com.kakao.i.http

import okhttp3.Request

fun Request.Builder.injectHeader(isOAuth2Token: Boolean = true) =
    HttpUtils.injectHeaderTo(this, isOAuth2Token)
