package com.kakao.i.nearby.model

import y9.c_2

/**
 * 주변 AP 정보를 나타내는 단위
 */
data class AP(
    @c_2(value = "n") var name: String? = null,
    @c_2(value = "open") var isOpen: Boolean = false,
    @c_2(value = "mode") var mode: String? = null,
    @c_2(value = "r") var rssi: Int = 0
) {
    /**
     * name 과 isOpen 만으로 같은 AP 인지 판단한다.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val ap: AP = other as AP

        if (isOpen != ap.isOpen) return false

        return name?.let { it == ap.name } ?: (ap.name == null)
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (if (isOpen) 1 else 0)
        return result
    }

    fun isEAPMode(): Boolean {
        return mode != null && mode?.contains("EAP") == true
    }
}
