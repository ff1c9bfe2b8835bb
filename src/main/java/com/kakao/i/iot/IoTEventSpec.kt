/*
 * Declares the IoT events the client can send. Each method's @EventRequest name and namespace,
 * plus its @BodyParam keys, describe one event. IoT both implements this interface and builds a
 * factory from it that returns the RequestBody for each call. The defaults declared here are the
 * ones callers of IoT's overrides get.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.BodyParam
import com.kakao.i.message.EventRequest
import com.kakao.i.message.RequestBody

@Keep
interface IoTEventSpec {

    /**
     * token defaults to null. Because it comes first, callers who leave it out must pass the rest
     * by name, e.g. Discovered(endpoints = list, endpointType = "light", endpointSubtype = null).
     */
    @EventRequest(name = "Discovered", namespace = "IoT")
    fun Discovered(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpoints") endpoints: List<EndPoint>,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    @EventRequest(name = "DiscoveryRequested", namespace = "IoT")
    fun DiscoveryRequested(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    @EventRequest(name = "ExecuteSucceeded", namespace = "IoT")
    fun ExecuteSucceeded(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    @EventRequest(name = "ExecuteFailed", namespace = "IoT")
    fun ExecuteFailed(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("code") code: ErrorCode,
        @BodyParam("message") message: String? = null
    ): RequestBody

    /**
     * Has no token parameter, and endpointId is nullable but has no default, so it must still be
     * passed.
     */
    @EventRequest(name = "Notified", namespace = "IoT")
    fun Notified(
        @BodyParam("endpointId") endpointId: String?,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("events") events: List<Event>
    ): RequestBody

    /**
     * Both token and endpointId default to null here, so a failure need not name an endpoint; code
     * has no default.
     */
    @EventRequest(name = "DestroyFailed", namespace = "IoT")
    fun DestroyFailed(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointId") endpointId: String? = null,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("code") code: ErrorCode,
        @BodyParam("message") message: String? = null
    ): RequestBody

    @EventRequest(name = "Destroyed", namespace = "IoT")
    fun Destroyed(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    /**
     * The Kotlin parameter is named endpoints, but the body key is "devices".
     */
    @EventRequest(name = "DeviceStateRefreshed", namespace = "IoT")
    fun DeviceStateRefreshed(
        @BodyParam("token") token: String? = null,
        @BodyParam("devices") endpoints: List<EndPoint>
    ): RequestBody
}
