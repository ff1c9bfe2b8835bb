package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import y9.c_2

/**
 * Keep stops code shrinking from removing or renaming this class; the nested classes carry their
 * own Keep.
 */
@Keep
data class InstanceResult(
        @c_2("id_string") val aiid: String,
        @c_2("application_type") val applicationType: ApplicationType,
        @c_2("meta_application_type") val metaApplicationType: MetaApplicationType,
        @c_2("status") val status: Int,
        @c_2("created_at") val createdAt: Long,
        @c_2("profile") val instanceProfile: InstanceProfile
) : ApiResult() {

    @Keep
    data class ApplicationType(
            @c_2("package_name") val packageName: String,
            @c_2("platform") val platform: Int
    )

    @Keep
    data class MetaApplicationType(
            @c_2("name") val name: String,
            @c_2("display_name") val displayName: String
    )

    @Keep
    data class InstanceProfile(
            @c_2("wuw") val wuw: String,
            @c_2("timezone_id") val timezoneId: String,
            @c_2("timezone_code") val timezoneCode: String,
            @c_2("timezone_offset") val timezoneOffset: Int,
            @c_2("wu_sensitivity") val wuwSensitivity: Int,
            @c_2("tone_type") val toneType: String,
            @c_2("voice_type") val voiceType: String,
            @c_2("time_signal_sound_type") val timeSignalSoundType: String,
            @c_2("package_version") val packageVersion: String,
            @c_2("kids_mode_enabled") val isKidsModeEnabled: Boolean,
            @c_2("phonecall_allowed") val isPhoneCallAllowed: Boolean
    )
}
