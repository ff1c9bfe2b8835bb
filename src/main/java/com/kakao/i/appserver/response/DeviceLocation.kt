/*
 * Holds a Gson-mapped location result; the private constructor leaves the two companion factories
 * as the only way to create one from code.
 */
package com.kakao.i.appserver.response

import android.location.Location

import com.google.gson.annotations.SerializedName

class DeviceLocation private constructor() : ApiResult() {

    companion object {

        /**
         * Copies only the coordinates, so address and displayAddress stay null.
         */
        fun from(location: Location) = DeviceLocation().apply {
            latitude = location.latitude
            longitude = location.longitude
        }

        /**
         * Copies the coordinates and both address strings; the unknown flag is dropped.
         */
        fun from(location: FoundDeviceLocation) = DeviceLocation().apply {
            latitude = location.latitude
            longitude = location.longitude
            address = location.address
            displayAddress = location.displayAddress
        }
    }

    @SerializedName("address") var address: String? = null
    @SerializedName("display_address") var displayAddress: String? = null
    @SerializedName("latitude") var latitude = 0.0
    @SerializedName("longitude") var longitude = 0.0
}
