/*
 * Declares IoTController events as annotated methods. Each method's @EventRequest gives the event
 * name and namespace, each @BodyParam names the body key its argument fills, and each method
 * returns the built RequestBody. Four events address a single endpoint by id, type and subtype,
 * while RefreshStateRequired carries a list of endpoints instead. The interface is
 * package-private, and @Keep stops shrinking from removing or renaming it.
 */
package com.kakao.i.iot;

import androidx.annotation.Keep;

import com.kakao.i.message.BodyParam;
import com.kakao.i.message.EventRequest;
import com.kakao.i.message.RequestBody;

import java.util.List;

@Keep
interface IoTControllerEventSpec {
    @EventRequest(name = "ExecuteRequired", namespace = "IoTController")
    RequestBody ExecuteRequired(@BodyParam("target") Target target, @BodyParam("endpointId") String endpointId, @BodyParam("endpointType") String endpointType, @BodyParam("endpointSubtype") String endpointSubtype, @BodyParam("instructions") List<ExecuteBody.Instruction> instructions);

    @EventRequest(name = "DestroyRequired", namespace = "IoTController")
    RequestBody DestroyRequired(@BodyParam("target") Target target, @BodyParam("endpointId") String endpointId, @BodyParam("endpointType") String endpointType, @BodyParam("endpointSubtype") String endpointSubtype);

    /**
     * The body key is endpoints while the Java parameter is endPoints; only the annotation value
     * reaches the body.
     */
    @EventRequest(name = "RefreshStateRequired", namespace = "IoTController")
    RequestBody RefreshStateRequired(@BodyParam("target") Target target, @BodyParam("endpoints") List<SimpleEndPoint> endPoints);

    @EventRequest(name = "NotificationSubscribed", namespace = "IoTController")
    RequestBody NotificationSubscribed(@BodyParam("target") Target target, @BodyParam("endpointId") String endpointId, @BodyParam("endpointType") String endpointType, @BodyParam("endpointSubtype") String endpointSubtype, @BodyParam("ttl") long timeToLive);

    @EventRequest(name = "NotificationUnsubscribed", namespace = "IoTController")
    RequestBody NotificationUnsubscribed(@BodyParam("target") Target target, @BodyParam("endpointId") String endpointId, @BodyParam("endpointType") String endpointType, @BodyParam("endpointSubtype") String endpointSubtype);
}
