/*
 * Has only a default entry, which opens the my-info screen and ignores the map.
 */
package com.kakao.i.connect.main

import android.content.Context
import com.kakao.i.connect.app.MyInfoActivity

val schemeRoute15: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested.() -> Unit = {
    default { ctx: Context, map: Map<String, String>? ->
        MyInfoActivity.newIntent(ctx)
    }
}
