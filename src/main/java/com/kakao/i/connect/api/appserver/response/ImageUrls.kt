@file:JvmName("ImageUrls")

package com.kakao.i.connect.api.appserver.response

/**
 * The URL for the screen's density, in the Kotlin extension form callers use; the choice itself is
 * KakaoServicesResultKt.get / NoticesResultKt.get ("" when there is none).
 */
fun IconUrl?.get(): String = KakaoServicesResultKt.get(this)

fun ImageUrl?.get(): String = NoticesResultKt.get(this)
