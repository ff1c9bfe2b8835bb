/*
 * Holds the payload fields that Gson serializes under short JSON keys such as "ap", "mac" and
 * "sn"; SpeakerConnectionData wraps one instance under "data" beside the version string.
 */
package com.kakao.i.nearby.model

import com.google.gson.annotations.SerializedName

class DataV1(apList: List<AP>, macAddress: String, serialNumber: String, productType: String, appKey: String, lastMessage: String? = null, phase: String) {
    @SerializedName("ap")
    var apList: List<AP> = apList
    @SerializedName("mac")
    var macAddress: String = macAddress
    @SerializedName("sn")
    var serialNumber: String = serialNumber
    @SerializedName("type")
    var productType: String = productType
    @SerializedName("appkey")
    var appKey: String = appKey
    @SerializedName("msg")
    var lastMessage: String? = lastMessage
    @SerializedName("phase")
    var phase: String = phase

    /**
     * True when the serial number starts with "KH"; it is a getter without a backing field, so
     * Gson leaves it out.
     */
    val isHexa get() = serialNumber.startsWith("KH")

    companion object {
        const val VERSION = "1"
    }
}
