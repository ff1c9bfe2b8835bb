/*
 * Turns a context into the recommendation screen intent, ignoring the string map it is passed.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.service.recommended.RecommendationActivity

val recommendationProvider: (Context, Map<String, String>?) -> Intent = {
    ctx: Context, map: Map<String, String>? ->
    RecommendationActivity.newIntent(ctx)
}
