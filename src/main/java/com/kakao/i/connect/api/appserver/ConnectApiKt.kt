/*
 * Builds the shared ConnectApi once, on first use, from the suite's app client.
 */
@file:JvmName("ConnectApiKt")

package com.kakao.i.connect.api.appserver

import com.kakao.i.KakaoI

val connectApi: ConnectApi by lazy {
    KakaoI.getSuite().appClient.createApi(ConnectApi::class.java)
}
