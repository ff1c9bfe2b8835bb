package com.kakao.i.connect.device.registration

import com.kakao.i.nearby.model.AP

// Skips the speakers' own setup access points
internal object NotSpeakerFilter : (AP) -> Boolean {
    /**
     * A null name counts as empty here, so it passes this filter.
     */
    override fun invoke(ap: AP): Boolean = !ap.name.orEmpty().startsWith("Hey_Kakao_")
}
