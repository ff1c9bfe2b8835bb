/*
 * Holds one nullable preserve_voice_data flag for Gson; two configs are equal when their flags
 * match, including when both are null.
 */
package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import java.util.Objects
import com.google.gson.annotations.SerializedName

@Keep
class UserConfig(@SerializedName("preserve_voice_data") var preserveVoiceData: Boolean? = null) {

    override fun equals(other: Any?) = other is UserConfig && preserveVoiceData == other.preserveVoiceData

    override fun hashCode() = Objects.hash(preserveVoiceData)
}
