/*
 * Describes a device returned by the app server, mapped from JSON through Gson's SerializedName
 * keys, along with its nested product type, profile and version records. Equality and hashing use
 * only the id string and serial number, so two instances that differ in status, profile or
 * liveness still count as the same device.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Device(
        @SerializedName("id_string") var idString: String,
        @SerializedName("serial_number") var serialNumber: String,
        @SerializedName("product_type_id") var productTypeId: Long = 0,
        @SerializedName("product_type") var productType: ProductType,
        @SerializedName("status") var status: Int = 0,
        @SerializedName("registered_at") var registeredAt: Long = 0,
        @SerializedName("profile") var deviceProfile: DeviceProfile,
        @SerializedName("is_default") var isDefault: Boolean = false,
        @SerializedName("is_alive") var isAlive: Boolean = false
) : ApiResult() {

    // A device is identified by its id string and serial number only.
    override fun equals(other: Any?): Boolean {
        // Returns true for the same reference before any field is compared.
        if (this === other) return true
        // Requires the exact same class, so a subclass instance is never equal to a Device, and a
        // null other gives false.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, because the class check above has already passed.
        other as Device

        if (idString != other.idString) return false
        if (serialNumber != other.serialNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal devices share a hash, and a
        // set or map keeps only one of two records that differ just in status or profile.
        return idString.hashCode() * 31 + serialNumber.hashCode()
    }

    data class ProductType(
            @SerializedName("id") var id: Long = 0,
            @SerializedName("name") var name: String,
            @SerializedName("created_at") var createdAt: Long = 0,
            @SerializedName("photo_url") var photoUrl: String? = null
    )

    data class DeviceProfile(
            @SerializedName("name") var name: String,
            @SerializedName("wuw") var wuw: String,
            @SerializedName("wuw_display_name") var wuwDisplayName: String? = null,
            @SerializedName("timezone_code") var timezoneCode: String? = null,
            @SerializedName("updated_at") var updatedAt: Long = 0,
            @SerializedName("firmware_version") var firmwareVersion: Version,
            @SerializedName("middleware_version") var middlewareVersion: Version,
            @SerializedName("wu_sensitivity") var wuSensitivity: Int = 0,
            @SerializedName("photo_url") var photoUrl: String? = null,
            @SerializedName("kids_mode_enabled") var isKidsModeEnabled: Boolean = false,
            @SerializedName("phonecall_allowed") var isPhoneCallEnabled: Boolean = false
    )

    /**
     * Several Kotlin names differ from their JSON keys; for example, version_string fills
     * versionName.
     */
    data class Version(
            @SerializedName("version_code") var versionCode: Int = 0,
            @SerializedName("version_string") var versionName: String? = null,
            @SerializedName("deprecated") var deprecated: Boolean = false
    )
}
