/*
 * Maps a located device's coordinates and address text from JSON; DeviceLocation.from copies all
 * of it except the unknown flag.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class FoundDeviceLocation(
    @SerializedName("longitude") var longitude: Double = 0.0,
    @SerializedName("latitude") var latitude: Double = 0.0,
    @SerializedName("address") var address: String,
    @SerializedName("display_address") var displayAddress: String,
    @SerializedName("unknown") var unknownAddress: Boolean = false
) : ApiResult()
