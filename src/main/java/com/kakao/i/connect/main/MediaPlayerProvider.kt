/*
 * Turns a context into the media player screen intent, ignoring the string map it is passed.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.main.player.MediaPlayerActivity

val mediaPlayerProvider: (Context, Map<String, String>?) -> Intent = {
ctx: Context, map: Map<String, String>? ->
    MediaPlayerActivity.newIntent(
        ctx
    )
}
