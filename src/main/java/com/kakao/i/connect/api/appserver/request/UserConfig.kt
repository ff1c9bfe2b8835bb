package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import java.util.Objects
import y9.c_2

@Keep
internal class UserConfig(@c_2("preserve_voice_data") var preserveVoiceData: Boolean? = null) {

    /**
     * A null preserveVoiceData equals only another null, never false.
     */
    override fun equals(other: Any?) = other is UserConfig && preserveVoiceData == other.preserveVoiceData

    override fun hashCode() = Objects.hash(preserveVoiceData)
}
