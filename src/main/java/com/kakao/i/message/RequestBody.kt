/*
 * Holds a request's event, state list and service details, which Gson writes under the keys event,
 * state and service. Fields marked transient stay out of that JSON by default and only travel with
 * the object inside the app. These are the skip and trace flags, the HTTP request id and the audio
 * route.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import com.kakao.i.service.Inflow
import java.util.ArrayList
import kotlin.jvm.Transient
import com.google.gson.annotations.SerializedName

@Keep
class RequestBody @JvmOverloads constructor(
    @field:SerializedName("event") val event: Event,
    @Transient val isSkippable: Boolean = false,
    @Transient val isTrace: Boolean = false) {
    @Transient
    var httpRequestId: String? = null

    @field:SerializedName("state")
    private val states: MutableList<State> = ArrayList()

    @field:SerializedName("service")
    private val service: Service = Service()

    @Transient
    var audioRoute: Inflow = Inflow.builtIn

    fun addState(state: State) {
        states.add(state)
    }

    fun clearStates() {
        states.clear()
    }

    /**
     * Writes into the event's header, so the Event object passed to the constructor changes too.
     */
    fun setDialogRequestId(dialogRequestId: String) {
        event.header.dialogRequestId = dialogRequestId
    }

    fun setServiceCapabilities(capabilities: Array<Capability>) {
        service.capabilities = capabilities
    }

    fun setServiceKey(s: String?) {
        service.serviceKey = s
    }

    override fun toString(): String {
        return "RequestBody(event=$event, isSkippable=$isSkippable, isTrace=$isTrace, states=$states, service=$service, httpRequestId=$httpRequestId, audioRoute=$audioRoute)"
    }
}
