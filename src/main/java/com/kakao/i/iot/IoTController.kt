/*
 * Does for the controller side what IoT does for devices. Handle* messages are routed by
 * endpointType to handlers registered with IoTController[type] = handler. Outgoing controller
 * requests (refresh, subscribe, unsubscribe, execute, destroy) are built through a factory made
 * from IoTControllerEventSpec and sent by wrapping them in IoTController { ... }. Each request
 * carries a Target, and the incoming results give that Target back to the handler together with
 * the endpoint. Types without a registered handler are ignored.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.message.BodyParam
import com.kakao.i.message.Division
import com.kakao.i.message.EventRequest
import com.kakao.i.message.Handle
import com.kakao.i.message.RequestBody

@Keep
@Division(value = "IoTController", version = "1.0")
object IoTController : IoTControllerEventSpec {

    /**
     * One handler per endpointType; setting a type again replaces its handler.
     */
    private val handlers = mutableMapOf<String, InterfaceHandler>()

    private val delegate = KakaoI.newEventFactory(IoTControllerEventSpec::class.java)

    operator fun set(type: String, interfaceHandler: InterfaceHandler) {
        handlers[type] = interfaceHandler
    }

    /**
     * Runs the provider with IoTController as receiver and sends the RequestBody it returns.
     */
    operator fun invoke(provider: IoTController.() -> RequestBody) {
        KakaoI.sendEvent(provider())
    }

    interface InterfaceHandler {

        fun onHandleStateRefreshed(target: Target, endPoint: EndPoint)
        fun onHandleNotification(endpointId: String, events: List<Event>)
        fun onHandleDestroyed(target: Target, endpointId: String)
        fun onHandleDestroyFailed(target: Target, endpointId: String, code: String)
    }

    @Handle("HandleStateRefreshed")
    fun onHandleStateRefreshed(body: HandleStateRefreshedBody) {
        // Routes each device by its own endpointType, so one message can reach several handlers.
        // Devices of unregistered types are skipped while the rest are still delivered.
        body.devices.forEach {
            handlers[it.endpointType]?.onHandleStateRefreshed(body.target, it)
        }
    }

    @Handle("HandleNotification")
    fun onHandleNotification(body: HandleNotificationBody) {
        // Only the endpointId and events are passed on; the body's endpointType is used only to
        // pick the handler.
        handlers[body.endpointType]?.onHandleNotification(body.endpointId, body.events)
    }

    @Handle("HandleDestroyed")
    fun onHandleDestroyed(body: HandleDestroyedBody) {
        handlers[body.endpointType]?.onHandleDestroyed(body.target, body.endpointId)
    }

    @Handle("HandleDestroyFailed")
    fun onHandleDestroyFailed(body: HandleDestroyFailedBody) {
        // The failure code reaches the handler as the body's String, not as an ErrorCode.
        handlers[body.endpointType]?.onHandleDestroyFailed(body.target, body.endpointId, body.code)
    }

    @EventRequest(name = "RefreshStateRequired", namespace = "IoTController")
    override fun RefreshStateRequired(
        @BodyParam("target") target: Target,
        @BodyParam("endpoints") endpoints: List<SimpleEndPoint>
    ): RequestBody {
        return delegate.RefreshStateRequired(target, endpoints)
    }

    @EventRequest(name = "NotificationSubscribed", namespace = "IoTController")
    override fun NotificationSubscribed(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("ttl") ttl: Long
    ): RequestBody {
        // ttl is forwarded as the given Long; no unit or range is checked here.
        return delegate.NotificationSubscribed(target, endpointId, endpointType, endpointSubtype, ttl)
    }

    @EventRequest(name = "NotificationUnsubscribed", namespace = "IoTController")
    override fun NotificationUnsubscribed(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody {
        return delegate.NotificationUnsubscribed(target, endpointId, endpointType, endpointSubtype)
    }

    @EventRequest(name = "ExecuteRequired", namespace = "IoTController")
    override fun ExecuteRequired(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("instructions") instructions: List<ExecuteBody.Instruction>
    ): RequestBody {
        // Instructions use the Instruction type nested in ExecuteBody, the body that IoT's Execute
        // handler receives.
        return delegate.ExecuteRequired(target, endpointId, endpointType, endpointSubtype, instructions)
    }

    @EventRequest(name = "DestroyRequired", namespace = "IoTController")
    override fun DestroyRequired(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody {
        return delegate.DestroyRequired(target, endpointId, endpointType, endpointSubtype)
    }

}
