/*
 * Turns a context into the notice screen intent; the map is ignored.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

val noticeProvider: (Context, Map<String, String>?) -> Intent = {
    ctx: Context, map: Map<String, String>? ->
    NoticeActivity.newIntent(ctx)
}
