/*
 * Holds one nearby access point, which Gson reads and writes under short keys. Equality looks only
 * at name and openness, so entries that differ just in mode or signal strength count as the same
 * AP.
 */
package com.kakao.i.nearby.model

import com.google.gson.annotations.SerializedName

/**
 * 주변 AP 정보를 나타내는 단위
 */
data class AP(
    @SerializedName(value = "n") var name: String? = null,
    @SerializedName(value = "open") var isOpen: Boolean = false,
    @SerializedName(value = "mode") var mode: String? = null,
    @SerializedName(value = "r") var rssi: Int = 0
) {
    /**
     * name 과 isOpen 만으로 같은 AP 인지 판단한다.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val ap: AP = other as AP

        if (isOpen != ap.isOpen) return false

        // A null name equals only another null name.
        return name?.let { it == ap.name } ?: (ap.name == null)
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        // Mixes the same two fields that equals compares, so equal APs hash alike.
        result = 31 * result + (if (isOpen) 1 else 0)
        return result
    }

    fun isEAPMode(): Boolean {
        // True when mode contains EAP, e.g. "WPA2-EAP"; a null mode gives false.
        return mode != null && mode?.contains("EAP") == true
    }
}
