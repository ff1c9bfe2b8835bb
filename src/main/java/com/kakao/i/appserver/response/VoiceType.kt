package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * 음성 타입 정보.
 */
data class VoiceType(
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

    /** 음성 값. */
    @SerializedName("value")
    val value: String
) {
    /**
     * 같은 객체여부 판단.
     *
     * @param other 객체
     * @return 같은 객체여부
     */
    override fun equals(other: Any?): Boolean {
        // Every field is non-null and compared, so any difference in message or code breaks
        // equality.
        if (this === other) return true
        if (other !is VoiceType) return false

        if (message != other.message) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (id != other.id) return false
        if (value != other.value) return false

        return true
    }

    /**
     * 해시코드 반환.
     *
     * @return 해시코드
     */
    override fun hashCode(): Int {
        // The fields are non-nullable, so hashCode is called without a null check. The Ints code
        // and id are added as their values.
        var result = message.hashCode()
        result = 31 * result + code
        result = 31 * result + name.hashCode()
        result = 31 * result + id
        result = 31 * result + value.hashCode()
        return result
    }

    /**
     * 객체 정보 문자열 변환.
     *
     * @return 객체 정보 문자열
     */
    override fun toString(): String {
        return "VoiceType(message=$message, code=$code, name=$name, id=$id, value=$value)"
    }

    /**
     * These are plain strings. Nothing in this class checks name or value against them.
     */
    companion object {
        /** Ryan. */
        const val Ryan: String = "Ryan"
        /** Spring. */
        const val Spring: String = "Spring"
    }
}
