/*
 * Registers three handlers on a nested scheme scope, each turning a context and optional parameter
 * map into an Intent: "add" and "bluetooth" open accessory screens, and the default handler opens
 * the device list.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.device.config.AccessoryActivity
import com.kakao.i.connect.device.config.AccessoryBtcGuideActivity
import com.kakao.i.connect.device.config.DeviceListActivity

object AccessoryScheme: (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(scope: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        // None of these handlers reads the parameter map, so each Intent comes from the context
        // alone.
        scope.to("add") { context: Context, parameter: Map<String, String>? ->
            AccessoryActivity.newIntent(context)
        }
        scope.to("bluetooth") {context: Context, parameter: Map<String, String>? ->
            Intent(context, AccessoryBtcGuideActivity::class.java)
        }
        scope.default { context: Context, parameter: Map<String, String>? ->
            DeviceListActivity.newIntent(context)
        }

    }
}
