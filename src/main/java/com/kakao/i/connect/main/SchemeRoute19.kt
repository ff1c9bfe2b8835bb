/*
 * Opens the SDK app detail screen for the numeric "sdkfamily_id" segment, and returns null when
 * the id is missing or not numeric.
 */
package com.kakao.i.connect.main

import android.content.Context

val schemeRoute19: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested.() -> Unit = {
    to("{sdkfamily_id}", { ctx: Context, map: Map<String, String>? ->
        SdkAppDetailActivity.newIntent(ctx, map?.get("sdkfamily_id")?.toIntOrNull()
                ?: return@to null)
    })
}
