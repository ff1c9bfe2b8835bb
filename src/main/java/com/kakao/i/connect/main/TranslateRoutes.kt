/*
 * Registers the translate sub-paths on the nested builder: two providers under "main", one under
 * "text", and a default.
 */
package com.kakao.i.connect.main

/** Sub-paths of the translate scheme. */
internal object TranslateRoutes : (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(nested: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        // Two providers are registered for "main" in this order, and Nested.to decides how the
        // repeated key is resolved.
        nested.to("main", TranslateMainFirstProvider)
        nested.to("main", TranslateMainSecondProvider)
        nested.to("text", TranslateTextProvider)
        nested.default(TranslateDefaultProvider)
    }
}
