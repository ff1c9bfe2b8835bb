package com.kakao.i.appserver

import com.kakao.i.KakaoI

/**
 * Created on first access, so KakaoI's suite must be ready before this is first read.
 */
val api: AppApi by lazy {
    KakaoI.getSuite().appClient.createApi(AppApi::class.java)
}
