/*
 * Turns a context into the main screen intent; the map is ignored.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

val mainScreenProvider: (Context, Map<String, String>?) -> Intent = {
    ctx: Context, map: Map<String, String>? ->
    MainActivity.newIntent(ctx)
}
