/*
 * Receives voice profile registration progress messages for the annotated division and passes each
 * one on to the registered listeners. All listeners are held in one EventListenerSupport that the
 * whole singleton shares. Add and remove change that set, and the handler reads the status of the
 * message data to pick which listener callback to fire.
 */
package com.kakao.i.connect.main.council

import androidx.annotation.Keep

import com.kakao.i.connect.api.message.RegistrationResultBody
import com.kakao.i.message.Division
import com.kakao.i.message.Handle

import org.apache.commons.lang3.event.EventListenerSupport

@Division(value = "Vendor.HeyKakao.VoiceProfile", version = "1.0")
@Keep
object VoiceProfileRegisterController {
    interface RegistrationListener {
        fun onRegistrationInProgress(data: RegistrationResultBody.Data)
        fun onRegistrationCanceled(data: RegistrationResultBody.Data)
        fun onRegistrationFinished(data: RegistrationResultBody.Data)
    }

    const val FINISHED = "FINISHED"
    const val IN_PROGRESS = "IN_PROGRESS"
    const val CANCELED = "CANCELED"

    /**
     * fire() returns a proxy typed as RegistrationListener, and each call on that proxy is
     * forwarded to every listener added so far; the class loader given here is the one used to
     * build the proxy.
     */
    private val listenerSupporter =
        EventListenerSupport(
            VoiceProfileRegisterController.RegistrationListener::class.java,
            VoiceProfileRegisterController::class.java.classLoader
        )

    fun addVoiceProfileRegistrationListener(listener: VoiceProfileRegisterController.RegistrationListener) {
        // The contains check stops the same listener from being registered twice, which would make
        // it receive every event twice.
        if (!listenerSupporter.listeners.contains(listener)) {
            listenerSupporter.addListener(listener)
        }
    }

    @Handle("NotifyInProgress")
    fun onRegistrationProgressResult(body: RegistrationResultBody) {
        // data must be non-null, or a NullPointerException is thrown before any listener runs; a
        // status matching none of the three constants fires nothing.
        body.data!!.apply {
            when (this.status) {
                VoiceProfileRegisterController.FINISHED -> {
                    listenerSupporter.fire().onRegistrationFinished(this)
                }
                VoiceProfileRegisterController.IN_PROGRESS -> {
                    listenerSupporter.fire().onRegistrationInProgress(this)
                }
                VoiceProfileRegisterController.CANCELED -> {
                    listenerSupporter.fire().onRegistrationCanceled(this)
                }
            }
        }
    }

    fun removeVoiceProfileRegistrationListener(listener: VoiceProfileRegisterController.RegistrationListener) {
        listenerSupporter.removeListener(listener)
    }
}
