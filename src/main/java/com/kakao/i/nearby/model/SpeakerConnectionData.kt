/*
 * Builds the versioned JSON envelope: the constructor arguments become a DataV1 nested under
 * "data", and "v" holds DataV1.VERSION.
 */
package com.kakao.i.nearby.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SpeakerConnectionData(
    apList: List<AP>,
    macAddress: String,
    serialNumber: String,
    productType: String,
    appKey: String,
    lastMessage: String?,
    phase: String
) {

    @SerializedName("v")
    var version: String = DataV1.VERSION

    @SerializedName("data")
    var dataV1: DataV1 = DataV1(apList, macAddress, serialNumber, productType, appKey, lastMessage, phase)

    /**
     * Creates a fresh Gson instance on every call.
     */
    fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
