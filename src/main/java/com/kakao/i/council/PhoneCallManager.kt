/*
 * A base phone call manager whose directive handlers, annotated with Handle names, and listener
 * registration all do nothing by default, so subclasses override only what they support. The one
 * concrete behaviour is reading the current call state from the audio mode.
 */
package com.kakao.i.council

import android.content.Context
import android.media.AudioManager

import androidx.annotation.Keep

import com.kakao.i.message.FindContactBody
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MakeCallBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody

@Keep
abstract class PhoneCallManager(val context: Context) {
    @Handle("MakeCall")
    open fun handleMakeCall(header: Header, body: MakeCallBody) { }

    @Handle("FindContact")
    open fun handleFindContact(header: Header, body: FindContactBody) { }

    @Handle("CancelCall")
    open fun cancelCall() { }

    open fun addPhoneCallEventListener(listener: PhoneCallEventListener) { }

    open fun removePhoneCallEventListener(listener: PhoneCallEventListener) { }

    open fun requestRenderInfo(renderBody: RenderBody, info: MetaInfo?) { }

    /**
     * True only for MODE_IN_CALL or MODE_IN_COMMUNICATION; if the audio service is unavailable,
     * mode is null and the result is false.
     */
    open fun isOnCallState(): Boolean {
        val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val mode = audioManager?.mode
        if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            return true
        }
        return false
    }
}
