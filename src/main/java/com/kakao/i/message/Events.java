/*
 * Events builds the outgoing event request bodies. Calls to the Spec interface are served by a
 * dynamic proxy. For each call, EventInvocationHandler reads the method's EventRequest annotation
 * to form the full event name. It reads each parameter's BodyParam annotation to key a map of the
 * arguments, then passes both to buildRequestBody. buildRequestBody wraps the map in an Event with
 * a Header, sets the skippable and trace flags, and stamps the Arbitrator's capabilities and
 * service key onto the result. Adding an event only needs a new annotated Spec method, with no new
 * code here.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

import com.kakao.i.KakaoI;
import com.kakao.i.council.Arbitrator;
import com.kakao.i.council.external.BluetoothRequest;
import com.kakao.i.council.external.BluetoothResult;
import com.kakao.i.master.Player;
import com.kakao.i.util.JsonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@Keep
public class Events {

    /**
     * Stateless handler behind every proxy from newEventFactory. It keeps no fields, so one
     * instance can serve calls from any thread, and its result depends only on the called Method
     * and its arguments.
     */
    private static class EventInvocationHandler implements InvocationHandler {
        /**
         * Linear scan that matches the exact annotation type and returns null when none matches.
         * The unchecked cast holds because annotationType equals clazz at that point.
         */
        private <A extends Annotation> A getAnnotation(Annotation[] annotations, Class<A> clazz) {
            for (Annotation a : annotations) {
                if (a.annotationType().equals(clazz)) {
                    return (A) a;
                }
            }
            return null;
        }

        /**
         * The proxy has no real object behind it, so these give identity semantics. equals is
         * reference equality, hashCode is the identity hash, and toString copies the default
         * class-name-at-hex-hash form. java.lang.reflect.Proxy only routes equals, hashCode and
         * toString here from Object, so the default branch is not reached through a proxy.
         */
        private Object invokeObjectMethod(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                default:
                    return null;
            }
        }

        /**
         * Resolves one proxied call into a RequestBody. Object methods come first, then methods
         * that carry EventRequest. Any other method returns null.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Must run before the annotation lookup. Object methods carry no EventRequest and
            // would fall through to return null, and a null from hashCode would fail when unboxed
            // to int.
            if (method.getDeclaringClass() == Object.class) {
                return invokeObjectMethod(proxy, method, args);
            }

            // The annotation is read from the exact Method invoked, so overloads such as the three
            // newRecognizerText variants each use their own parameter annotations.
            EventRequest eventRequest = method.getAnnotation(EventRequest.class);
            if (eventRequest != null) {
                // For example, namespace "AudioPlayer" and name "Started" give
                // "AudioPlayer.Started". A dotted namespace like "Vendor.HeyKakao.PhoneCall" gives
                // "Vendor.HeyKakao.PhoneCall.FindContactFailed".
                String name = eventRequest.namespace() + "." + eventRequest.name();

                // Keys come from BodyParam values, not Java parameter names. Two parameters with
                // the same key would leave only the later value, and the HashMap keeps no
                // parameter order.
                Map<String, Object> body = new HashMap<>();
                // There is one annotation array per parameter. For a no-argument method such as
                // newAudioPlayerQueueCleared the loop never runs, so the null args array the proxy
                // passes is never indexed and the body is an empty map.
                Annotation[][] annotations = method.getParameterAnnotations();
                for (int i = 0; i < annotations.length; i++) {
                    // Primitive arguments arrive boxed, so a long offset is stored as a Long and a
                    // boolean handled as a Boolean. Null reference arguments are stored as null
                    // values under their key.
                    Object value = args[i];
                    BodyParam bodyParam = getAnnotation(annotations[i], BodyParam.class);
                    if (bodyParam != null) {
                        body.put(bodyParam.value(), value);
                    } else {
                        // Every parameter of an EventRequest method must carry BodyParam. The
                        // check happens only when the method is called, not when the proxy is
                        // created, so a missing annotation shows up on first use.
                        throw new IllegalArgumentException("BodyParam annotation is missing: " + method);
                    }
                }

                // The skippable and isTrace flags come straight from the method's annotation.
                // Among the Spec methods only newDebugTrace sets isTrace to true.
                return Events.buildRequestBody(name, body, eventRequest.skippable(), eventRequest.isTrace());
            }

            return null;
        }
    }

    /**
     * Each method declares one event. EventRequest gives the namespace and name, and each
     * BodyParam value becomes a key in the event body map. The Java parameter name plays no part
     * in the key.
     */
    public interface Spec {

        /**
         * The AudioPlayer events below share the token, offset and cause keys. Stopped and
         * Finished also add buffering, and Failed and Retried add an error MessageBody.
         */
        @EventRequest(name = "NearlyFinished", namespace = "AudioPlayer")
        RequestBody newAudioPlayerNearlyFinished(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "Started", namespace = "AudioPlayer")
        RequestBody newAudioPlayerStarted(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "ProgressReport", namespace = "AudioPlayer")
        RequestBody newAudioPlayerProgressReport(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "ProgressReportIntervalElapsed", namespace = "AudioPlayer")
        RequestBody newAudioPlayerProgressReportIntervalElapsed(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "Stopped", namespace = "AudioPlayer")
        RequestBody newAudioPlayerStopped(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("buffering") long buffering,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "Finished", namespace = "AudioPlayer")
        RequestBody newAudioPlayerFinished(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("buffering") long buffering,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "Paused", namespace = "AudioPlayer")
        RequestBody newAudioPlayerPaused(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "Resumed", namespace = "AudioPlayer")
        RequestBody newAudioPlayerResumed(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause
        );

        /**
         * Takes no parameters, so the event is sent with an empty body map.
         */
        @EventRequest(name = "QueueCleared", namespace = "AudioPlayer")
        RequestBody newAudioPlayerQueueCleared();

        @EventRequest(name = "Failed", namespace = "AudioPlayer")
        RequestBody newAudioPlayerFailed(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause,
                @BodyParam("error") MessageBody error
        );

        @EventRequest(name = "Retried", namespace = "AudioPlayer")
        RequestBody newAudioPlayerRetried(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause,
                @BodyParam("error") MessageBody error
        );

        @EventRequest(name = "Started", namespace = "Alarm")
        RequestBody newAlarmStarted(
                @BodyParam("token") String token,
                @BodyParam("useDefault") Boolean useDefault,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "Stopped", namespace = "Alarm")
        RequestBody newAlarmStopped(
                @BodyParam("token") String token,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "SetSucceeded", namespace = "Alarm")
        RequestBody newAlarmSetSucceeded(
                @BodyParam("token") String token
        );

        @EventRequest(name = "SetFailed", namespace = "Alarm")
        RequestBody newAlarmSetFailed(
                @BodyParam("token") String token
        );

        @EventRequest(name = "DeleteSucceeded", namespace = "Alarm")
        RequestBody newAlarmDeleteSucceeded(
                @BodyParam("token") String token
        );

        @EventRequest(name = "DeleteFailed", namespace = "Alarm")
        RequestBody newAlarmDeleteFailed(
                @BodyParam("token") String token
        );

        @EventRequest(name = "AnnounceStarted", namespace = "Alarm")
        RequestBody newAlarmAnnounceStarted(
                @BodyParam("token") String token
        );

        @EventRequest(name = "AnnounceFinished", namespace = "Alarm")
        RequestBody newAlarmAnnounceFinished(
                @BodyParam("token") String token
        );

        @EventRequest(name = "RingtoneStarted", namespace = "Alarm")
        RequestBody newAlarmRingtoneStarted(
                @BodyParam("token") String token,
                @BodyParam("useDefault") Boolean useDefault,
                @BodyParam("repeatCount") Integer repeatCount
        );

        @EventRequest(name = "RingtoneFailed", namespace = "Alarm")
        RequestBody newAlarmRingtoneFailed(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset,
                @BodyParam("cause") String cause,
                @BodyParam("error") MessageBody error
        );

        @EventRequest(name = "RingtoneStopped", namespace = "Alarm")
        RequestBody newAlarmRingtoneStopped(
                @BodyParam("token") String token
        );

        @EventRequest(name = "RingtoneProgressReport", namespace = "Alarm")
        RequestBody newAlarmRingtoneProgressReport(
                @BodyParam("token") String token,
                @BodyParam("offset") long offset
        );

        @EventRequest(name = "NotifyPending", namespace = "Alarm")
        RequestBody newAlarmNotifyPending(
                @BodyParam("token") String token
        );

        @EventRequest(name = "SpeakStarted", namespace = "Synthesizer")
        RequestBody newSpeechStarted(
                @BodyParam("token") String token,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "SpeakStopped", namespace = "Synthesizer")
        RequestBody newSpeechStopped(
                @BodyParam("token") String token,
                @BodyParam("buffering") long buffering,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "SpeakFinished", namespace = "Synthesizer")
        RequestBody newSpeechFinished(
                @BodyParam("token") String token,
                @BodyParam("buffering") long buffering,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "SpeakReceived", namespace = "Synthesizer")
        RequestBody newSynthesizerSpeakReceived(
                @BodyParam("token") String token
        );

        /**
         * This deprecated overload and the one below both produce "Recognizer.Speech". This one
         * sends only a text key, while the other sends activator, profile, inflow and format.
         */
        @EventRequest(name = "Speech", namespace = "Recognizer")
        @Deprecated
        RequestBody newRecognizerSpeech(
                @BodyParam("text") String text
        );

        /**
         * The wakeword argument is stored under the key "format", not "wakeword".
         */
        @EventRequest(name = "Speech", namespace = "Recognizer")
        RequestBody newRecognizerSpeech(
                @BodyParam("activator") ActivatorBody activator,
                @BodyParam("profile") String profile,
                @BodyParam("inflow") String inflow,
                @BodyParam("format") String wakeword
        );

        @EventRequest(name = "Canceled", namespace = "Recognizer")
        RequestBody newRecognizerCanceled();

        /**
         * Three overloads share "Recognizer.Text". They differ only in which keys appear in the
         * body: utterance alone, with triggerType, or with token and source as well.
         */
        @EventRequest(name = "Text", namespace = "Recognizer")
        @Keep
        RequestBody newRecognizerText(
                @BodyParam("utterance") String utterance
        );

        @EventRequest(name = "Text", namespace = "Recognizer")
        @Keep
        RequestBody newRecognizerText(
                @BodyParam("utterance") String utterance,
                @BodyParam("triggerType") String triggerType
        );

        @EventRequest(name = "Text", namespace = "Recognizer")
        RequestBody newRecognizerText(
                @BodyParam("utterance") String utterance,
                @BodyParam("token") String token,
                @BodyParam("source") String source,
                @BodyParam("triggerType") String triggerType
        );

        /**
         * Each PlaybackController event sends a single handled flag, boxed into the map as a
         * Boolean.
         */
        @EventRequest(name = "StopCommanded", namespace = "PlaybackController")
        RequestBody newPlaybackControllerStopCommanded(@BodyParam("handled") boolean handled);

        @EventRequest(name = "PlayCommanded", namespace = "PlaybackController")
        RequestBody newPlaybackControllerPlayCommanded(@BodyParam("handled") boolean handled);

        @EventRequest(name = "PauseCommanded", namespace = "PlaybackController")
        RequestBody newPlaybackControllerPauseCommanded(@BodyParam("handled") boolean handled);

        @EventRequest(name = "NextCommanded", namespace = "PlaybackController")
        RequestBody newPlaybackControllerNextCommanded(@BodyParam("handled") boolean handled);

        @EventRequest(name = "PreviousCommanded", namespace = "PlaybackController")
        RequestBody newPlaybackControllerPreviousCommanded(@BodyParam("handled") boolean handled);

        @EventRequest(name = "ResumeCommanded", namespace = "PlaybackController")
        RequestBody newPlaybackControllerResumeCommanded(@BodyParam("handled") boolean handled);

        @EventRequest(name = "ConnectResult", namespace = "RemoteControl")
        RequestBody newRemoteControlConnectResult(
                @BodyParam("deviceId") String deviceId,
                @BodyParam("state") String state,
                @BodyParam("error") String error
        );

        /**
         * Takes no parameters, so "RemoteControl.LowBattery" goes out with an empty body.
         */
        @EventRequest(name = "LowBattery", namespace = "RemoteControl")
        RequestBody newRemoteControlLowBattery();

        @EventRequest(name = "Rendered", namespace = "Template")
        RequestBody newTemplateRendered(@BodyParam("token") String token);

        @EventRequest(name = "Closed", namespace = "Template")
        RequestBody newTemplateClosed(
                @BodyParam("token") String token,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "Exception", namespace = "System")
        @Keep
        RequestBody newSystemException(
                @BodyParam("instruction") String instruction,
                @BodyParam("error") MessageBody error
        );

        /**
         * The settings collection is placed into the map as the collection object itself. Turning
         * it into JSON is left to whatever serializes the RequestBody.
         */
        @EventRequest(name = "SynchronizeState", namespace = "System")
        RequestBody newSystemSynchronizeState(
                @BodyParam("cause") String cause,
                @BodyParam("settings") Collection<SettingsBody.Setting> settings
        );

        @EventRequest(name = "BluetoothResult", namespace = "ExternalSpeaker")
        RequestBody newBluetoothResult(
                @BodyParam("target") String target,
                @BodyParam("result") BluetoothResult result,
                @BodyParam("devices") Collection<BluetoothSpeakerDevice> devices,
                @BodyParam("adapter") String adapterMode
        );

        @EventRequest(name = "BluetoothRequestIssued", namespace = "ExternalSpeakerController")
        RequestBody newBluetoothRequestIssued(
                @BodyParam("target") String target,
                @BodyParam("request") BluetoothRequest request,
                @BodyParam("address") String address
        );

        /**
         * The only Spec event built with the trace flag set. Its items come from the traceItems
         * collection.
         */
        @EventRequest(isTrace = true, name = "Trace", namespace = "Debug")
        RequestBody newDebugTrace(@BodyParam("items") Collection<DebugItemBody> traceItems);

        @EventRequest(name = "Report", namespace = "Debug")
        RequestBody newDebugReport(
                @BodyParam("type") String type,
                @BodyParam("desc") String desc
        );

        @EventRequest(name = "BootUp", namespace = "System")
        RequestBody newSystemBootUp(
                @BodyParam("uptime") long uptime,
                @BodyParam("log") String log
        );

        @EventRequest(name = "SynchronizeClientState", namespace = "SystemController")
        RequestBody newSystemControllerSynchronizeClientState(
                @BodyParam("cause") String cause,
                @BodyParam("target") SettingsBody.Target target,
                @BodyParam("settings") Collection<SettingsBody.Setting> settings
        );

        @EventRequest(name = "UpdateClientSettingsRequired", namespace = "SystemController")
        RequestBody newSystemControllerUpdateClientSettingsRequired(
                @BodyParam("cause") String cause,
                @BodyParam("target") SettingsBody.Target target,
                @BodyParam("settings") Collection<SettingsBody.Setting> settings
        );

        @EventRequest(name = "RegisterCompleted", namespace = "System")
        RequestBody newRegisterCompleted(@BodyParam("aiid") String aiid);

        /**
         * requestCount is stored under the key "streamContentLength", as it also is in
         * newSystemRequestCanceled.
         */
        @EventRequest(name = "RequestCompleted", namespace = "System")
        @Keep
        RequestBody newSystemRequestCompleted(
                @BodyParam("streamContentLength") long requestCount,
                @BodyParam("cause") String cause
        );

        @EventRequest(name = "Idle", namespace = "System")
        RequestBody newSystemIdle(
                @BodyParam("token") String token,
                @BodyParam("idleType") SubscribeNextIdleBody.IdleType idleType
        );

        @EventRequest(name = "RequestCanceled", namespace = "System")
        @Keep
        RequestBody newSystemRequestCanceled(@BodyParam("streamContentLength") long requestCount);

        @EventRequest(name = "AlertRequired", namespace = "Battery")
        RequestBody newBatteryAlertRequired(
                @BodyParam("alertType") String alertType
        );

        @EventRequest(name = "StateChanged", namespace = "Battery")
        RequestBody newBatteryStateChanged(
                @BodyParam("previousState") String previousState,
                @BodyParam("currentState") String currentState
        );

        /**
         * The three PhoneCall events all use the dotted namespace "Vendor.HeyKakao.PhoneCall", so
         * their full names carry four dot-separated segments.
         */
        @EventRequest(name = "FindContactFailed", namespace = "Vendor.HeyKakao.PhoneCall")
        RequestBody newPhoneCallFindContactFailed(
                @BodyParam("token") String token,
                @BodyParam("data") FindContactFailedBody data
        );

        @EventRequest(name = "ContactFound", namespace = "Vendor.HeyKakao.PhoneCall")
        RequestBody newPhoneCallContactFound(
                @BodyParam("token") String token,
                @BodyParam("data") ContactFoundBody data
        );

        @EventRequest(name = "MakeCallFailed", namespace = "Vendor.HeyKakao.PhoneCall")
        RequestBody newPhoneCallFailed(
                @BodyParam("token") String token,
                @BodyParam("data") MakeCallFailedDataBody data
        );

        /**
         * The properties array is stored as an array object in the map, not as a list.
         */
        @EventRequest(name = "BleCommandExecuted", namespace = "Bluetooth")
        RequestBody newBleCommandExecuted(
                @BodyParam("token") String token,
                @BodyParam("endpoint") BleCommandBody.EndPoint endPoint,
                @BodyParam("properties") BleCommandBody.Property[] properties
        );

        @EventRequest(name = "BleNotified", namespace = "Bluetooth")
        RequestBody newBleNotified(
                @BodyParam("endpoint") BleCommandBody.EndPoint endPoint,
                @BodyParam("properties") BleCommandBody.Property[] properties
        );

        @EventRequest(name = "TextToSpeech", namespace = "Synthesizer")
        RequestBody newTextToSpeech(
                @BodyParam("text") String text
        );

        /**
         * Same event name as the one-argument overload above. This one adds action and hasWuw
         * keys, and passing a null Boolean still puts the hasWuw key in the map with a null value.
         */
        @EventRequest(name = "TextToSpeech", namespace = "Synthesizer")
        RequestBody newTextToSpeech(
                @BodyParam("text") String text,
                @BodyParam("action") Player.Behavior action,
                @BodyParam("hasWuw") Boolean hasWuw
        );

        /**
         * Both long times are primitives, so they always appear in the body and are stored boxed
         * as Long values.
         */
        @EventRequest(name = "SpeechToText", namespace = "Recognizer")
        @Keep
        RequestBody newRecognizerSpeechToText(
                @BodyParam("activator") ActivatorBody activator,
                @BodyParam("profile") String profile,
                @BodyParam("format") String format,
                @BodyParam("locale") String locale,
                @BodyParam("enableSpeakerDiarization") Boolean enableSpeakerDiarization,
                @BodyParam("textAnalysisType") String textAnalysisType,
                @BodyParam("recognitionWaitTime") long recognitionWaitTime,
                @BodyParam("recognitionStartTime") long recognitionStartTime
        );

        /**
         * Both Speaker events carry the same volume and muted pair, so the receiver can read the
         * full speaker state from either one.
         */
        @EventRequest(name = "MuteChanged", namespace = "Speaker")
        RequestBody newSpeakerMuteChanged(@BodyParam("volume") int volume, @BodyParam("muted") boolean muted);

        @EventRequest(name = "VolumeChanged", namespace = "Speaker")
        RequestBody newSpeakerVolumeChanged(@BodyParam("volume") int volume, @BodyParam("muted") boolean muted);
    }

    /**
     * Created once when Events is first initialized and shared by all callers. The Arbitrator is
     * read only when a method is called, so the suite needs to be set up by then, not when FACTORY
     * is created.
     */
    @Keep
    public static final Spec FACTORY = newEventFactory(Spec.class);

    /**
     * Parses the JSON text into a map with JsonUtils.jsonToMap, then delegates to the map
     * overload. Whatever the parser returns for bad or empty text becomes the body.
     */
    public static RequestBody buildRequestBody(String name, String bodyJson, boolean isSkippable, boolean isTrace) {
        return buildRequestBody(name, JsonUtils.jsonToMap(bodyJson), isSkippable, isTrace);
    }

    /**
     * Works with any interface whose methods follow the EventRequest and BodyParam rules, and spec
     * must be an interface for Proxy to accept it. Every factory gets its own handler, and the
     * proxy uses spec's class loader.
     */
    public static <T> T newEventFactory(Class<T> spec) {
        //noinspection unchecked
        return (T) Proxy.newProxyInstance(spec.getClassLoader(), new Class[]{spec}, new EventInvocationHandler());
    }

    /**
     * Shared end point for proxy calls and direct callers. The Arbitrator is fetched from
     * KakaoI.getSuite() on every call, so the capabilities and service key reflect its state when
     * the body is built, not when the factory was made.
     */
    public static RequestBody buildRequestBody(String name, Map<String, Object> body, boolean isSkippable, boolean isTrace) {
        Event event = new Event(new Header(name), body);
        RequestBody requestBody = new RequestBody(event, isSkippable, isTrace);
        final Arbitrator arbitrator = KakaoI.getSuite().getArbitrator();
        requestBody.setServiceCapabilities(arbitrator.getCapabilities());
        requestBody.setServiceKey(arbitrator.getServiceKey());
        return requestBody;
    }
}
