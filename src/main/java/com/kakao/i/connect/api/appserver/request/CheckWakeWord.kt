package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import y9.c_2

@Keep
internal class CheckWakeWord(@c_2("wakeUpWord") val wakeUpWord: String)
