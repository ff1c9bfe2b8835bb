/*
 * Routes incoming IoT messages to handlers registered per endpoint type, and builds the IoT events
 * sent back. Handlers are stored with IoT[type] = handler in one shared map. Each @Handle method
 * looks up body.endpointType in that map and forwards the body. The device-state refresh and the
 * DeviceState provider instead read each handler's endPoints. Outgoing events come from the spec
 * methods, which forward to a factory made from IoTEventSpec, and are sent by wrapping them in IoT
 * { ... }. A message whose type has no registered handler is dropped without a reply.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.message.BodyParam
import com.kakao.i.message.Division
import com.kakao.i.message.EventRequest
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.RequestBody
import com.kakao.i.message.StateProvide
import timber.log.Timber

@Keep
@Division(value = "IoT", version = "1.0")
object IoT : IoTEventSpec {

    private val logger: Timber.Tree
        get() = Timber.tag("IoT")

    /**
     * Keyed by endpointType, so setting the same type again replaces the earlier handler.
     * mutableMapOf keeps insertion order, so provideState lists endpoints in the order their types
     * were first registered.
     */
    internal val handlers: MutableMap<String, InterfaceHandler> = mutableMapOf()

    /**
     * Produces the RequestBody for every spec method below; the overrides only forward to it.
     */
    private val delegate = KakaoI.newEventFactory(IoTEventSpec::class.java)

    operator fun set(type: String, interfaceHandler: InterfaceHandler) {
        handlers[type] = interfaceHandler
    }

    /**
     * The provider runs with IoT as receiver, so IoT { Destroyed(endpointId = "d1", endpointType =
     * "light", endpointSubtype = null) } can call the event methods unqualified. The body it
     * returns is sent with KakaoI.sendEvent.
     */
    operator fun invoke(provider: IoT.() -> RequestBody) {
        KakaoI.sendEvent(provider())
    }

    interface InterfaceHandler {
        /**
         * Read whenever RefreshDeviceState is answered and whenever DeviceState is provided, so
         * its value at that moment is what gets reported.
         */
        val endPoints: List<EndPoint>

        fun onDiscover(body: DiscoverBody)
        fun onExecute(header: Header, body: ExecuteBody)
        fun onProceedDiscovery(body: ProceedDiscoveryBody)
        fun onDestroy(body: DestroyBody)

        fun sendDiscoveryRequested(token: String?, endpointType: String, endpointSubtype: String?)
    }

    @Handle("Discover")
    private fun onDiscover(body: DiscoverBody) {
        handlers[body.endpointType]?.onDiscover(body)
    }

    @Handle("ProceedDiscovery")
    private fun onProceedDiscovery(header: Header, body: ProceedDiscoveryBody) {
        handlers[body.endpointType]?.onProceedDiscovery(body)
    }

    @Handle("Execute")
    private fun onExecute(header: Header, body: ExecuteBody) {
        handlers[body.endpointType]?.onExecute(header, body)
    }

    @Handle("Destroy")
    private fun onDestroy(body: DestroyBody) {
        handlers[body.endpointType]?.onDestroy(body)
    }

    @Handle("RefreshDeviceState")
    private fun onRefreshDeviceState(body: RefreshDeviceStateBody) {
        // Answers with a single DeviceStateRefreshed event carrying the request's token. Example:
        // the requests (light, no id), (plug, "p2") and (fan, "x"), where a light handler holds L1
        // and L2, a plug handler holds p1 and p2, and no fan handler exists, give [L1, L2, p2].
        invoke {
            // An empty endpointId requests all endpoints of the handler, otherwise only the first match
            val endPoints = body.endpoints.flatMap {
                handlers[it.endpointType]?.endPoints?.let { endPoints ->
                    if (it.endpointId.isNullOrEmpty()) {
                        endPoints
                    } else {
                        // When the id matches no endpoint, firstOrNull yields null and let is
                        // skipped. The elvis below then turns that entry into an empty list, the
                        // same as for an unregistered type.
                        endPoints.firstOrNull { endPoint -> endPoint.endpointId == it.endpointId }?.let { endPoint ->
                            listOf(endPoint)
                        }
                    }
                } ?: emptyList()
            }
            DeviceStateRefreshed(body.token, endPoints)
        }
    }

    @StateProvide("DeviceState")
    private fun provideState(): DeviceState {
        // Collects the endpoints of every registered handler into one fresh list, which is empty
        // when no handler is registered.
        val endpoints = handlers.values.flatMapTo(mutableListOf()) { it.endPoints }
        return DeviceState(endpoints)
    }

    /**
     * Each override repeats the spec's annotations and takes over its default values, such as a
     * null token. Kotlin overrides cannot declare defaults of their own.
     */
    @EventRequest(name = "Discovered", namespace = "IoT")
    override fun Discovered(
        @BodyParam("token") token: String?,
        @BodyParam("endpoints") endpoints: List<EndPoint>,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody {
        return delegate.Discovered(token, endpoints, endpointType, endpointSubtype)
    }

    @EventRequest(name = "DiscoveryRequested", namespace = "IoT")
    override fun DiscoveryRequested(
        @BodyParam("token") token: String?,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody {
        return delegate.DiscoveryRequested(token, endpointType, endpointSubtype)
    }

    @EventRequest(name = "ExecuteSucceeded", namespace = "IoT")
    override fun ExecuteSucceeded(
        @BodyParam("token") token: String?,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody {
        return delegate.ExecuteSucceeded(token, endpointId, endpointType, endpointSubtype)
    }

    @EventRequest(name = "ExecuteFailed", namespace = "IoT")
    override fun ExecuteFailed(
        @BodyParam("token") token: String?,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("code") code: ErrorCode,
        @BodyParam("message") message: String?
    ): RequestBody {
        return delegate.ExecuteFailed(token, endpointId, endpointType, endpointSubtype, code, message)
    }

    @EventRequest(name = "Notified", namespace = "IoT")
    override fun Notified(
        @BodyParam("endpointId") endpointId: String?,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("events") events: List<Event>
    ): RequestBody {
        return delegate.Notified(endpointId, endpointType, endpointSubtype, events)
    }

    @EventRequest(name = "DestroyFailed", namespace = "IoT")
    override fun DestroyFailed(
        @BodyParam("token") token: String?,
        @BodyParam("endpointId") endpointId: String?,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("code") code: ErrorCode,
        @BodyParam("message") message: String?
    ): RequestBody {
        return delegate.DestroyFailed(token, endpointId, endpointType, endpointSubtype, code, message)
    }

    @EventRequest(name = "Destroyed", namespace = "IoT")
    override fun Destroyed(
        @BodyParam("token") token: String?,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody {
        return delegate.Destroyed(token, endpointId, endpointType, endpointSubtype)
    }

    @EventRequest(name = "DeviceStateRefreshed", namespace = "IoT")
    override fun DeviceStateRefreshed(
        @BodyParam("token") token: String?,
        @BodyParam("devices") endpoints: List<EndPoint>
    ): RequestBody {
        return delegate.DeviceStateRefreshed(token, endpoints)
    }

}
