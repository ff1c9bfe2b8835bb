/*
 * Registers AccessoryAddProvider under the "add" sub-path when the nested scheme builder invokes
 * this route.
 */
package com.kakao.i.connect.main

/** Sub-paths of the accessory scheme. */
internal object AccessoryAddRoute : (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(nested: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        nested.to("add", AccessoryAddProvider)
    }
}
