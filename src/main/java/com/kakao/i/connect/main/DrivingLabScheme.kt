/*
 * Builds two nested scopes: in "drivingmode", the default and "off" entries hand off to
 * DrivingModeOn and DrivingModeOff, and in "lab" one lambda toggles a lab feature through
 * LabManager and returns null instead of an Intent. That same lambda serves both the bare feature
 * path and the "{onoff}" sub-path.
 */
package com.kakao.i.connect.main

import android.content.Context
import com.kakao.i.connect.main.lab.LabManager
import java.util.Locale

object DrivingLabScheme: (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(scope: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        scope.nested("drivingmode") {
            // Unlike the other default calls, this one takes the "on" key along with its handler.
            default("on", DrivingModeOn)
            to("off", DrivingModeOff)
        }
        scope.nested("lab") {
            nested("{feature_id}") {
                // A missing or empty "onoff" enables the feature; unknown values are ignored.
                val labAction = { context: Context, parameter: Map<String, String>? ->
                    val onoff = when (parameter?.get("onoff")?.toLowerCase(Locale.ROOT)) {
                        null -> true
                        "" -> true
                        "on" -> true
                        "off" -> false
                        else -> null
                    }
                    if (onoff != null) {
                        // An absent or blank feature_id skips the call; for example, feature_id
                        // "x" with onoff "OFF" lowercases to "off" and calls setConfigEnable("x",
                        // false).
                        parameter?.get("feature_id")?.takeIf { it.isNotBlank() }?.let { LabManager().setConfigEnable(it, onoff) }
                    }
                    null
                }
                default(labAction)
                to("{onoff}", labAction)
            }
        }
    }
}
