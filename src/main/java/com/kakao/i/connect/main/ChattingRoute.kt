package com.kakao.i.connect.main

/** Sub-paths of the chatting scheme; the chatting screen is also the default. */
internal object ChattingRoute : (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(nested: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        nested.to("chatting", ChattingProvider)
        // The same provider serves as the fallback, with identical query handling.
        nested.default(ChattingProvider)
    }
}
