/*
 * Keeps access points whose name is non-blank and lacks the "Hey_Kakao_" prefix.
 */
package com.kakao.i.connect.device.registration

import com.kakao.i.nearby.model.AP

internal object NamedNotSpeakerFilter : (AP) -> Boolean {
    override fun invoke(ap: AP): Boolean =
        ap.name.orEmpty().isNotBlank() && !ap.name.orEmpty().startsWith("Hey_Kakao_")
}
