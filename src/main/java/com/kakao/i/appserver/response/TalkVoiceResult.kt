package com.kakao.i.appserver.response

import androidx.annotation.Keep
import j.d.d.x.c

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class TalkVoiceResult(
    @c("intro-title")
    val introTitle: String,

    @c("intro-desc")
    val introDesc: String
) : ApiResult()
