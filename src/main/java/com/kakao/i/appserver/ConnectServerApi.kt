/*
 * Builds the ConnectServerApi proxy once, on first read.
 */
package com.kakao.i.appserver

import com.kakao.i.KakaoI

val connectServerApi: ConnectServerApi by lazy {
    KakaoI.getSuite().connectServerClient.createApi(ConnectServerApi::class.java)
}
