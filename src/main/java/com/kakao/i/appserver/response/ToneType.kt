package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * 톤 타입 정보. Same shape as VoiceType.
 */
data class ToneType(
    /** 메시지. */
    @SerializedName("_message")
    val message: String,

    /** 코드. */
    @SerializedName("_code")
    val code: Int,

    /** 명. */
    @SerializedName("name")
    val name: String,

    /** 고유 번호. */
    @SerializedName("id")
    val id: Int,

    /** 톤 값. */
    @SerializedName("value")
    val value: String
)
