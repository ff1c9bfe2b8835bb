package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * 기기 정보 업데이트 응답.
 */
data class UpdatedDevice(
    /** 기기 ID 문자열. */
    @SerializedName("id_string")
    var idString: String? = null,

    /** 시리얼 넘버. */
    @SerializedName("serial_number")
    var serialNumber: String? = null,

    /** 제품 타입 고유 번호. */
    @SerializedName("product_type_id")
    var productTypeId: Long = 0,

    /** 제품 타입. */
    @SerializedName("product_type")
    var productType: Device.ProductType? = null,

    /** 기기 상태. */
    @SerializedName("status")
    var status: Int = 0,

    /** 기기 등록 날짜 타임스탬프. */
    @SerializedName("registered_at")
    var registeredAt: Long = 0,

    /** 기기 프로필. */
    @SerializedName("profile")
    var deviceProfile: Device.DeviceProfile
) : ApiResult() {

    /**
     * idString과 serialNumber가 같은지 여부.
     *
     * @param other 비교할 객체
     * @return 같은 객체인지 여부
     */
    override fun equals(other: Any?): Boolean {
        // Any object of exactly this class with the same reference is equal, whatever its fields
        // hold.
        if (this === other) return true
        // The exact class check means a subclass instance never compares equal, so equals stays
        // symmetric.
        if (other?.javaClass != UpdatedDevice::class.java) return false

        other as UpdatedDevice
        // Only idString and serialNumber decide equality. Two responses for one device with
        // different status or profile still compare equal.
        if (idString != other.idString) return false
        if (serialNumber != other.serialNumber) return false

        return true
    }

    /**
     * 해시코드 반환.
     *
     * @return 해시코드
     */
    override fun hashCode(): Int {
        // A null idString or serialNumber hashes to 0 through Kotlin's nullable hashCode. Only the
        // two fields that equals reads are used, so equal objects hash alike.
        var result = idString.hashCode()
        result = 31 * result + serialNumber.hashCode()
        return result
    }

    /**
     * 객체 정보 문자열 변환.
     *
     * @return 객체 정보 문자열
     */
    override fun toString(): String {
        return "UpdatedDevice(idString=$idString, serialNumber=$serialNumber, productTypeId=$productTypeId, productType=$productType, status=$status, registeredAt=$registeredAt, deviceProfile=$deviceProfile)"
    }
}
