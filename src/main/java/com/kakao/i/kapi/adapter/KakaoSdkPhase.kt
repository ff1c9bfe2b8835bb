package com.kakao.i.kapi.adapter

/**
 * The phase table lives beside the other login helpers in com.kakao.i.kapi; callers of this
 * package read the same one.
 */
internal typealias KakaoSdkPhase = com.kakao.i.kapi.KakaoSdkPhase
