/*
 * Turns a context into the help screen intent; the map is ignored.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

val helpProvider: (Context, Map<String, String>?) -> Intent = {
    ctx: Context, map: Map<String, String>? ->
    HelpActivity.newIntent(ctx)
}
