package com.kakao.i.connect.main.council

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.kakao.i.message.DefaultBody

/**
 * The JSON nests as data.permission.contact and data.permission.phoneCall. SerializedName fixes
 * these keys, so renaming the properties leaves the payload unchanged.
 */
@Keep
data class PermissionStateBody (
    val data: Data
) : DefaultBody() {
    @Keep
    data class Data(
        val permission: Permissions
    )

    @Keep
    data class Permissions(
        /**
         * 주소록 권한 허용 여부
         * true: 권한 허용
         * false: 권한 미허용
         */
        @SerializedName("contact")
        val isReadContactsGranted: Boolean,

        /**
         * 전화 권한 허용 여부
         * true: 권한 허용
         * false: 권한 미허용
         */
        @SerializedName("phoneCall")
        val isCallPhoneGranted: Boolean
    )
}
