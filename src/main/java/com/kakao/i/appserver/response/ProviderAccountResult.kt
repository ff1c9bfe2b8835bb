/*
 * Holds a provider account response that Gson fills from snake_case keys. The helpers scan the
 * device and meta application lists in order and return null or false when a list is null or
 * nothing matches. getData waits to convert the untyped data element until the caller names a
 * target class.
 */
package com.kakao.i.appserver.response

import androidx.annotation.IntDef
import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.kakao.i.util.JsonUtils
import com.google.gson.annotations.SerializedName

@Keep
data class ProviderAccountResult(
        @SerializedName("devices") var devices: List<ServiceDeviceConfig> = emptyList(),
        @SerializedName("applications") var applications: List<ServiceDeviceConfig> = emptyList(),
        @SerializedName("meta_applications") var metaApplications: List<MetaApplication>? = null,
        @SerializedName("meta_application_groups") var metaApplicationGroups: List<MetaApplicationGroup>? = null,
        @SerializedName("app_user_id") var appUserId: Long? = null,
        @SerializedName("is_talk_user") var isTalkUser: Boolean = false,
        @SerializedName("xinstance") var xInstance: XInstance = XInstance(0, ""),
        @SerializedName("data") var rawData: JsonElement? = null
) : ApiResult() {

    /**
     * Returns null when the response had no data element; otherwise it returns whatever
     * JsonUtils.jsonTo produces for the given class.
     */
    fun <T> getData(dataClass: Class<T>): T? {
        return rawData?.let { JsonUtils.jsonTo(it, dataClass) }
    }

    fun getMetaApplication(name: String?): MetaApplication? =
            metaApplications?.find {
                // find returns the first match, so duplicate names resolve to the earliest entry,
                // and a null name matches only an entry whose name is null.
                it.name == name
            }

    fun isAccountLinkActivatedForDevice(deviceIdentifier: String): Boolean =
            devices.find { it.aiid == deviceIdentifier }?.activation ?: false


    fun isAccountLinkActivatedForMetaApp(name: String?): Boolean =
            getMetaApplication(name)?.activation ?: false

    @Keep
    data class MelonData(
            @SerializedName("melon_id_type") var melonIdType: Int = 0,
            @SerializedName("melon_id") var melonId: String? = null
    ) {
        companion object {
            const val ID_TYPE_MELON = 0
            const val ID_TYPE_KAKAO = 1
        }

        /**
         * IdType limits annotated Int values to the two constants above; SOURCE retention means
         * the check exists only for compile-time lint.
         */
        @IntDef(ID_TYPE_MELON, ID_TYPE_KAKAO)
        @Retention(AnnotationRetention.SOURCE)
        annotation class IdType
    }

    @Keep
    data class XInstance(
            @SerializedName("id") var id: Int = 0,
            @SerializedName("unique_id") var uniqueId: String
    )
}
