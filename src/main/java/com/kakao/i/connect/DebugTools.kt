/*
 * Debug hooks for the HTTP client and the app client builder that return the receiver unchanged.
 */
package com.kakao.i.connect

import com.kakao.i.appserver.AppClient
import com.kakao.i.http.KakaoIClient

fun KakaoIClient.withDebug(): KakaoIClient = this

fun AppClient.Builder.withDebug(): AppClient.Builder =this
