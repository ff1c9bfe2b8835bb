/*
 * Describes one registered instance, filled by Gson from the server's JSON keys given in
 * SerializedName. Nested types hold the application type, its meta type and the instance profile.
 * @Keep on each class stops shrinking tools from stripping or renaming these reflectively filled
 * types.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy cover only these six constructor properties, not
 * anything inherited from ApiResult.
 */
@Keep
data class InstanceResult(
        @SerializedName("id_string") val aiid: String,
        @SerializedName("application_type") val applicationType: ApplicationType,
        @SerializedName("meta_application_type") val metaApplicationType: MetaApplicationType,
        @SerializedName("status") val status: Int,
        @SerializedName("created_at") val createdAt: Long,
        @SerializedName("profile") val instanceProfile: InstanceProfile
) : ApiResult() {

    @Keep
    data class ApplicationType(
            @SerializedName("package_name") val packageName: String,
            @SerializedName("platform") val platform: Int
    )

    @Keep
    data class MetaApplicationType(
            @SerializedName("name") val name: String,
            @SerializedName("display_name") val displayName: String
    )

    @Keep
    data class InstanceProfile(
            @SerializedName("wuw") val wuw: String,
            @SerializedName("timezone_id") val timezoneId: String,
            @SerializedName("timezone_code") val timezoneCode: String,
            @SerializedName("timezone_offset") val timezoneOffset: Int,
            @SerializedName("wu_sensitivity") val wuwSensitivity: Int,
            @SerializedName("tone_type") val toneType: String,
            @SerializedName("voice_type") val voiceType: String,
            @SerializedName("time_signal_sound_type") val timeSignalSoundType: String,
            @SerializedName("package_version") val packageVersion: String,
            @SerializedName("kids_mode_enabled") val isKidsModeEnabled: Boolean,
            @SerializedName("phonecall_allowed") val isPhoneCallAllowed: Boolean
    )
}
