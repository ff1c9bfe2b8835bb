/*
 * Opens the terms and policies screen for a path segment captured as "key". A missing key makes
 * that route return null, but the default entry passes the key even when it is null.
 */
package com.kakao.i.connect.main

import android.content.Context
import com.kakao.i.connect.main.signup.TermsAndPoliciesActivity

val schemeRoute14: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested.() -> Unit = {
    to("{key}", { ctx: Context, map: Map<String, String>? ->
        val key = map?.get("key") ?: return@to null
        TermsAndPoliciesActivity.newIntent(ctx, key)
    })
    default { ctx, map -> TermsAndPoliciesActivity.newIntent(ctx, map?.get("key")) }
}
