/*
 * Routes "detail" to a stamp sheet detail screen built from the sheetId and type parameters, and
 * opens the stamp main screen by default.
 */
package com.kakao.i.connect.main

import android.content.Context
import com.kakao.i.connect.main.stamp.StampDetailActivity
import com.kakao.i.connect.main.stamp.StampMainActivity
import com.kakao.i.connect.main.stamp.StampSheetType
import java.util.Locale

object StampScheme: (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(scope: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        scope.to("detail") { context: Context, parameter: Map<String, String>? ->
            val sheetId = parameter?.get("sheetId")?.toIntOrNull()
            // Uppercasing before comparing with the enum names makes the match case-insensitive:
            // "abc" becomes "ABC" and matches only a constant of that name. A non-numeric sheetId
            // also gives null.
            val type = parameter?.get("type")?.toUpperCase(Locale.ROOT)
                ?.let { name -> StampSheetType.values().firstOrNull { it.name == name } }
            // A missing or unknown value opens nothing.
            if (sheetId == null || type == null) null
            else StampDetailActivity.newIntent(context, sheetId, type)
        }
        scope.default { context, parameter -> StampMainActivity.newIntent(context) }
    }
}
