/*
 * Builds a routing table for a URI scheme. Nested path segments, brace placeholders and leaf names
 * are each bound to a lambda that turns a context and the map of captured segments into an Intent,
 * or into null when the route cannot be served. Placeholders such as {service_name}, {bot_id} and
 * {aiid} are read back from that map under the same key inside their handlers. Most routes either
 * open a dedicated activity or reopen MainActivity on a given Screen, and the closing entries bind
 * flat names to full scheme paths.
 */
package com.kakao.i.connect.main

import android.content.Intent
import com.kakao.i.connect.device.config.DeviceDoNotDisturbActivity
import com.kakao.i.connect.device.config.DeviceListActivity
import com.kakao.i.connect.device.config.DeviceSettingActivity
import com.kakao.i.connect.device.registration.DeviceScanActivity
import com.kakao.i.connect.main.kidsmode.KidsModeSettingActivity
import com.kakao.i.connect.service.inhouse.BaseKakaoServiceActivity
import com.kakao.i.connect.service.inhouse.KakaoServiceListActivity
import com.kakao.i.connect.service.plugin.PluginActivity
import com.kakao.i.connect.service.plugin.PluginsListActivity

/**
 * Typed as an extension lambda on Nested, so it only runs once a builder applies it to a Nested
 * receiver; the calls inside then act on that receiver one after another in source order.
 */
internal val heyKakaoCommands4: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested.() -> Unit = {
    nested("stamp") {
        // Launcher for the bare "stamp" segment; the captured parts are not used.
        defaultLauncher { context, _ ->
            StampActivity.newIntent(context)
        }
    }

    defaultTo("open") { context, _ ->
        MainActivity.newIntent(context, Screen.Home).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
    }

    to("voice") { context, _ ->
        MainActivity.newIntent(context, Screen.Voice).apply {
            // CLEAR_TOP reuses an existing MainActivity in the task and closes whatever is stacked
            // above it, unlike the music and dictation routes, which add no flags.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    to("music") { context, _ ->
        MainActivity.newIntent(context, Screen.Music)
    }

    to("dictation") { context, _ ->
        MainActivity.newIntent(context, Screen.Dictation)
    }

    to("noticenter") { context, _ ->
        MainActivity.newIntent(context, Screen.Noticenter).apply {
            // Clears the task in the same way as the voice route, so this screen does not pile
            // onto an earlier MainActivity.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    nested("services") {
        // The literal "noticenter" segment is declared at the same level as the {service_name}
        // placeholder below.
        nested("noticenter") {
            defaultLauncher { context, _ ->
                KakaoServiceListActivity.newIntent(context)
            }
            // In this branch the mode route ignores the captured name and always opens the kids
            // mode settings, whereas the sibling branch below checks the name first.
            nested("{service_name}") {
                // The !! makes service_name mandatory: a null map or a missing key throws
                // NullPointerException instead of returning null. The group entry is optional and
                // is passed on as is, possibly null.
                to("contents") { context, parts ->
                    BaseKakaoServiceActivity.newIntent(context, parts?.get("service_name")!!, group = parts["group"])
                }
                to("add") { context, parts ->
                    AddInfoActivity.newIntent(context, parts?.get("service_name")!!)
                }
                to("mode") { context, _ ->
                    KidsModeSettingActivity.newIntent(context)
                }
            }
        }
        // This is the general service branch: for a path like services/kids/mode the map holds
        // service_name = "kids".
        nested("{service_name}") {
            to("contents") { context, parts ->
                BaseKakaoServiceActivity.newIntent(context, parts?.get("service_name")!!, group = parts["group"])
            }
            to("add") { context, parts ->
                AddInfoActivity.newIntent(context, parts?.get("service_name")!!)
            }
            // Only "kids" has a settings screen here; any other name, or a null map, returns null,
            // so the route yields no Intent.
            to("mode") { context, parts ->
                when (parts?.get("service_name")) {
                    "kids" -> KidsModeSettingActivity.newIntent(context)
                    else -> null
                }
            }
            // Used when nothing follows the service name: for example, services/abc opens service
            // "abc" with its optional group, and a missing name yields null.
            defaultLauncher { context, parts ->
                parts?.get("service_name")?.let {
                    BaseKakaoServiceActivity.newIntent(context, it, group = parts["group"])
                }
            }
        }
        // With no service segment at all, this falls back to the full service list.
        defaultLauncher { context, parts ->
            KakaoServiceListActivity.newIntent(context)
        }
    }

    nested("plugins") {
        // A single placeholder segment; a null map or an absent bot_id yields null instead of an
        // Intent.
        to("{bot_id}") { context, parts ->
            parts?.get("bot_id")?.let {
                PluginActivity.newIntent(context, it)
            }
        }
        // Used for the bare plugins segment.
        defaultLauncher { context, _ ->
            PluginsListActivity.newIntent(context)
        }
    }

    nested("devices") {
        // The literal "add" segment sits beside the {aiid} placeholder.
        to("add") { context, _ ->
            DeviceScanActivity.newIntent(context)
        }
        nested("{aiid}") {
            // takeUnless drops an aiid of "*", the wildcard the devicesettings alias below uses,
            // so both "*" and a missing id fall through the elvis to the device list. Any other
            // id, say "abc", opens DeviceSettingActivity for "abc".
            defaultLauncher { context, parts ->
                parts?.get("aiid")
                    ?.takeUnless { it == "*" }
                    ?.let { DeviceSettingActivity.newIntent(context, it) }
                    ?: DeviceListActivity.newIntent(context)
            }
            // Passes the captured aiid on directly, with no wildcard check; a missing value
            // returns null.
            to("donotdisturb") { context, parts ->
                parts?.get("aiid")?.let { DeviceDoNotDisturbActivity.newIntent(context, it) }
            }
        }
        // The device root with no id opens the list, the same screen as the "*" fallback above.
        defaultLauncher { context, _ ->
            DeviceListActivity.newIntent(context)
        }
    }

    nested("accessories") {
        // This and the following single-screen sections ignore the parts map and open one fixed
        // activity.
        defaultLauncher { context, _ ->
            AccessoryActivity.newIntent(context)
        }
    }

    nested("settings") {
        defaultLauncher { context, _ ->
            AppSettingsActivity.newIntent(context)
        }
    }

    nested("support") {
        defaultLauncher { context, _ ->
            SupportActivity.newIntent(context)
        }
    }

    nested("privacy") {
        defaultLauncher { context, _ ->
            PrivacyActivity.newIntent(context)
        }
    }

    nested("policy") {
        defaultLauncher { context, _ ->
            PolicyActivity.newIntent(context)
        }
    }

    nested("profile") {
        defaultLauncher { context, _ ->
            ProfileActivity.newIntent(context)
        }
    }

    to("featured") { context, _ ->
        MainActivity.newIntent(context, Screen.Featured)
    }

    to("notices") { context, _ ->
        MainActivity.newIntent(context, Screen.Notices)
    }

    to("help") { context, _ ->
        MainActivity.newIntent(context, Screen.Help)
    }

    nested("inside") {
        defaultLauncher { context, _ ->
            InsideIntroActivity.newIntent(context)
        }
        // The !! makes this route require the intro placeholder; the bare inside segment is
        // handled by the default launcher above, without an argument.
        to("{intro}") { context, parts ->
            InsideIntroActivity.newIntent(context, parts?.get("intro")!!)
        }
    }

    to("mediaplayer") { context, _ ->
        MainActivity.newIntent(context, Screen.MediaPlayer)
    }

    // Translate
    nested("translate") {
        // "start" opens the overlay activity; the bare translate segment opens the full screen
        // through the default launcher below.
        to("start") { context, _ ->
            TranslateOverlayActivity.newIntent(context)
        }
        defaultLauncher { context, _ ->
            TranslateActivity.newIntent(context)
        }
    }

    nested("minilink") {
        defaultLauncher { context, _ ->
            LinkActivity.newIntent(context)
        }
    }

    nested("kongsuni") {
        to("copyapiv1") { context, _ ->
            MainActivity.newIntent(context, Screen.HomePromotion).apply {
                // Clears the activities above MainActivity before the promotion screen is shown.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    nested("chatbot") {
        to("start") { context, _ ->
            ChatbotIntroActivity.newIntent(context).apply {
                // Clears anything stacked above an existing chatbot intro activity in the task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    // Names mapped onto scheme paths
    to("mainvoice", "/open/voice")
    to("mainmusic", "/open/music")
    to("voicewakeup", "/wakeup/voice")
    to("musicwakeup", "/wakeup/music")
    to("inhouseservicelist", "/open/services")
    to("contentslist", "/open/services/*/contents")
    to("melonsettings", "/open/services/melon")
    to("kakaotalksettings", "/open/services/talk")
    to("alarmsettings", "/open/services/alarm")
    to("taxisettings", "/open/services/taxi")
    to("kidssettings", "/open/services/kids")
    to("kidsinfo", "/open/services/kids/add")
    to("tvsettings", "/open/services/tv")
    to("pluginservicelist", "/open/plugins")
    to("pluginservice", "/open/plugins/*")
    to("devicesettings", "/open/devices/*")
    to("alerts", "/open/settings/notification")
    to("appsettingstalk", "/open/settings/talk")
    to("appsettingsmelon", "/open/settings/melon")
    to("customersupport", "/open/support")
    to("contactus", "/open/support/request")
    to("usercode", "/open/privacy/code")
    to("myinfo", "/open/profile")
    to("thingstotry", "/open/featured")
    to("insideintro", "/open/inside/*")
    @Suppress("DEPRECATION")
    to("inhouseservice") { context, _ -> KeyWordActivity.newIntent(context) }
}
