package com.kakao.i.connect.main

/** Sub-paths of the mini link scheme. */
internal object MiniLinkAddRoute : (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(nested: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        // Only "add" is registered, with no default, mirroring the accessory route.
        nested.to("add", MiniLinkAddProvider)
    }
}
