/*
 * Opens the main screen's translate mode with the fixed arguments 2 and true. Only the default
 * entry forwards input, output and text, and each of these is null when missing.
 */
package com.kakao.i.connect.main

val schemeRoute21: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested.() -> Unit = {
    to("translate", { ctx, map ->
        MainActivity.newIntentForTranslate(
            ctx,
            2,
            true
        )
    })
    // input, output and text come from the scheme's query parameters
    default { ctx, map ->
        MainActivity.newIntentForTranslate(
            ctx,
            2,
            true,
            map?.get("input"),
            map?.get("output"),
            map?.get("text")
        )
    }
}
