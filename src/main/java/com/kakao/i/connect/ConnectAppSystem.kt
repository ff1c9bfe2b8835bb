/*
 * Extends the System division, declared as version 1.2, so that synchronization also covers two
 * app options: kids mode and phone-call permission. Incoming sync settings are matched against
 * those option keys and written onto the options. The parent's handling runs only when keys other
 * than these remain.
 */
package com.kakao.i.connect

import android.content.Context
import com.kakao.i.council.System
import com.kakao.i.http.KakaoIClient
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.Division

@Suppress("unused")
@Division(
    value = "System",
    version = "1.2"
)
class ConnectAppSystem(
    context: Context,
    kakaoIClient: KakaoIClient,
    audioMaster: AudioMaster
) : System(context, kakaoIClient, audioMaster) {

    override val additionalSyncOptions: List<IOption>
        get() = super.additionalSyncOptions + ConnectAppOption.values()

    override fun onRequestSynchronize(settings: Map<String, String>) {
        val leftOvers = settings.toMutableMap()
        ConnectAppOption.values().forEach { option ->
            leftOvers.remove(option.key)?.let { option.value = it }
        }
        // The parent receives the original map, including keys already applied here; for example,
        // a map holding only "kidsModeEnabled" sets that option and skips the parent call.
        if (leftOvers.isNotEmpty()) super.onRequestSynchronize(settings)
    }

    enum class ConnectAppOption(override val key: String, override val defaultValue: Any) :
        IOption {
        KIDS_MODE("kidsModeEnabled", false),
        PHONE_CALL_ALLOWED("phonecallAllowed", true);
    }
}
