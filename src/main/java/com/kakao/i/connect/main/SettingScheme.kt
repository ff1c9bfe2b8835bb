/*
 * Maps setting sub-paths to Intents for the notification, per-service "talk" and "melon", and WUW
 * screens, with general app settings as the default. No handler reads the parameter map, so the
 * path key alone picks each target.
 */
package com.kakao.i.connect.main

import android.content.Context
import com.kakao.i.KakaoI
import com.kakao.i.connect.app.AppSettingActivity
import com.kakao.i.connect.app.PushSettingActivity
import com.kakao.i.connect.device.config.WUWActivity
import com.kakao.i.connect.service.inhouse.DeviceServiceSettingBaseActivity
import com.kakao.i.connect.service.inhouse.DeviceType

object SettingScheme: (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(scope: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        scope.to("notification") { context: Context, parameter: Map<String, String>? ->
            PushSettingActivity.newIntent(context)
        }
        // Both service entries pass "kakaoi_app", an empty string and DeviceType.META_APP, and
        // differ only in the service name.
        scope.to("talk") { context: Context, parameter: Map<String, String>? ->
            DeviceServiceSettingBaseActivity.newIntent(context, "talk", "kakaoi_app", "", DeviceType.META_APP)
        }
        scope.to("melon") { context: Context, parameter: Map<String, String>? ->
            DeviceServiceSettingBaseActivity.newIntent(context, "melon", "kakaoi_app", "", DeviceType.META_APP)
        }
        scope.to("wuw") { context: Context, parameter: Map<String, String>? ->
            val aiid = KakaoI.getAIID()
            WUWActivity.newIntent(context, aiid)
        }
        scope.default { context: Context, parameter: Map<String, String>? ->
            AppSettingActivity.newIntent(context)
        }
    }
}
