/*
 * Relays MiniLink accessory events to the IoT layer: discovery, removal, firmware status, update
 * failures, property changes and low-battery alerts. The first access to the object registers each
 * handler with IoT and IoTController under its endpoint type, then starts two long-lived
 * pipelines. sendNotified and sendBatteryAlert push devices into PublishSubjects, and those
 * pipelines group, debounce and dedupe the devices before emitting Notified events. The other send
 * methods build their event and emit it at once. statesMap keeps the last property list reported
 * per device id, and the batch pipeline reads and updates it on the main thread.
 */
package com.kakao.i.accessory.minilink.handler

import io.reactivex.android.schedulers.AndroidSchedulers
import com.kakao.i.KakaoI
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.iot.EndPoint
import com.kakao.i.iot.Event
import com.kakao.i.iot.IoT
import com.kakao.i.iot.IoTController
import com.kakao.i.service.KakaoIAgent
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object MiniLinkInterfaceHandler {
    private const val displayTag = "MiniLink"

    /**
     * Fed by sendBatteryAlert; the subscription made in init decides when a device really gets an
     * alert.
     */
    private val batteryAlertSubject = PublishSubject.create<MiniLinkDevice>()
    private val statesSubject = PublishSubject.create<MiniLinkDevice>()

    /**
     * Keyed by device id; a missing entry marks a device's first report in the batch pipeline.
     */
    internal val statesMap = mutableMapOf<String, List<EndPoint.Property>>()
    val remoteMiniLinkDevicesSubject = PublishSubject.create<Any>()
    val remoteNotificationSubject = PublishSubject.create<Any>()
    val destructionSubject = PublishSubject.create<Any>()

    /**
     * Holds the most recent battery wait of any device, while the map below keeps one per device
     * id so a newer alert for that id disposes its pending wait.
     */
    internal var batteryAlertDisposable: Disposable? = null
    private val batteryAlertDisposables = mutableMapOf<String, Disposable>()

    val miniLinkHandlerList = listOf(MiniLinkHandler(), MiniLinkSomHandler())

    /**
     * Because the object initializes on first access, calling sendNotified or sendBatteryAlert
     * runs this block before onNext, so the pipelines are subscribed before the first push.
     */
    init {
        miniLinkHandlerList.forEach {
            IoT[it.endpointType] = it
            IoTController[it.endpointType] = it
        }
        subscribeStatesNotify(true)
        subscribeBatteryAlertSubject()
    }

    internal val logger
        get() = Timber.tag(displayTag)

    /**
     * A null or unmatched type falls back to the first handler, MiniLinkHandler.
     */
    internal fun findMiniLinkHandler(endpointType: String?) =
        miniLinkHandlerList.find { it.endpointType == endpointType } ?: miniLinkHandlerList[0]

    private fun subscribeBatteryAlertSubject() {
        batteryAlertSubject
            .groupBy { it }
            .flatMap { miniLinksObservable ->
                val miniLink = miniLinksObservable.key!!

                // The filter reads the group key, not the emitted item. With level 20 and not
                // charging, the device passes; with 21 it is dropped. After 5 s of quiet the level
                // is emitted, and a repeat of the same level (15 then 15) is suppressed while 15
                // then 12 alerts twice.
                miniLinksObservable
                    .filter { !miniLink.isCharging && miniLink.batteryLevel <= 20 }
                    .map { miniLink.batteryLevel }
                    .debounce(5000, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { miniLink }
            }.subscribe { miniLink ->
                batteryAlertDisposables[miniLink.id]?.dispose()

                // Agent and audio master are fetched once per alert and polled by the wait below.
                val agent = KakaoI.getAgent()
                val audioMaster = KakaoI.getSuite().audioMaster

                // Hold the alert until the agent is idle and neither speech nor a call is ongoing
                batteryAlertDisposable = Observable
                    .interval(1000, 200, TimeUnit.MILLISECONDS)
                    .takeUntil { agent.state == KakaoIAgent.State.IDLE && !audioMaster.isSpeechOngoing && !audioMaster.isCallBusy }
                    .ignoreElements()
                    .subscribe {
                        // Runs when the interval completes: at the first tick (1 s, then every 200
                        // ms) where the agent is idle and no speech or call is ongoing.
                        logger.d("${miniLink.id} low battery level : ${miniLink.batteryLevel}")

                        IoT {
                            Notified(
                                miniLink.serialNumber,
                                miniLink.type,
                                miniLink.deviceId,
                                listOf(
                                    Event(
                                        type = "Battery.AlertRequired",
                                        body = mapOf("alertType" to "BATTERY_LOW")
                                    )
                                )
                            )
                        }

                    }
                // Stored by id so the next alert for this device cancels this wait if it has not
                // fired yet.
                batteryAlertDisposables[miniLink.id] = batteryAlertDisposable!!
            }
    }

    /**
     * init always passes true, so the batch branch is the one in use.
     */
    private fun subscribeStatesNotify(batchMode: Boolean) {
        if (batchMode) {
            statesSubject
                .groupBy { it }
                .flatMap { miniLinkObservable ->
                    val miniLink = miniLinkObservable.key!!

                    // Each device's pushes become its handler's full property list; a list equal
                    // to the last emitted one after the 1 s debounce is not reported again.
                    miniLinkObservable.map { findMiniLinkHandler(it.type).Properties(it) }
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        // First report carries only the connectivity property, later ones only changed values
                        .map<List<EndPoint.Property>> {
                            val previous = statesMap[miniLink.id]
                            statesMap[miniLink.id] = it
                            if (previous == null) {
                                it.find { it.key == "Bluetooth.Connectivity" }?.let { listOf(it) }
                            } else {
                                // For example, previous [A=1, B=2] and new [A=1, B=3] give [B=3];
                                // keys only in the new list are not reported.
                                previous.mapNotNull { prop ->
                                    it.find { it.key == prop.key && it.value != prop.value }
                                }
                            }
                        }.filter { it.isNotEmpty() }
                        .map { miniLink to it }
                }.subscribe { (miniLink, properties) ->
                    logger.d("${miniLink.id} properties changed : $properties")
                    IoT {
                        Notified(
                            miniLink.serialNumber,
                            miniLink.type,
                            miniLink.deviceId,
                            listOf(
                                Event(
                                    type = "System.PropertyUpdated",
                                    body = mapOf("properties" to properties)
                                )
                            )
                        )
                    }
                }
        } else {
            // Splits each device's properties into one stream per key, so a change to one property
            // emits that property alone after its own 1 s quiet period.
            statesSubject
                .groupBy { it }
                .flatMap { miniLinkObservable ->
                    miniLinkObservable.flatMap { miniLink ->
                        Observable.fromIterable(findMiniLinkHandler(miniLink.type).Properties(miniLink))
                    }.groupBy { it.key }
                        .flatMap {
                            // The pair uses the group key device, not the instance just pushed.
                            it.debounce(1000, TimeUnit.MILLISECONDS)
                                .distinctUntilChanged()
                                .map { miniLinkObservable.key!! to it }
                        }
                }.subscribe { (miniLink, property) ->
                    logger.d("${miniLink.id} property changed : $property")
                    IoT {
                        Notified(
                            miniLink.serialNumber,
                            miniLink.type,
                            miniLink.deviceId,
                            listOf(
                                Event(
                                    type = "System.PropertyUpdated",
                                    body = mapOf("properties" to listOf(property))
                                )
                            )
                        )
                    }
                }
        }
    }

    /**
     * Reports the discovery-request state of the handler chosen for this type.
     */
    fun isSendDiscoveryRequested(endpointType: String, ) : MiniLinkHandler.DiscoveryRequestState =
        findMiniLinkHandler(endpointType = endpointType).isSendDiscoveryRequested


    /**
     * Routed through the battery pipeline, so the alert is delayed and may be suppressed.
     */
    fun sendBatteryAlert(miniLink: MiniLinkDevice) {
        batteryAlertSubject.onNext(miniLink)
    }

    fun sendDestroyed(token: String?, miniLink: MiniLinkDevice) {
        IoT { Destroyed(token, miniLink.serialNumber, miniLink.type, miniLink.deviceId) }
    }

    /**
     * Describes the device as one endpoint in category MiniLink, with the properties and
     * capabilities of its type's handler.
     */
    fun sendDiscovered(token: String?, miniLink: MiniLinkDevice) {
        val handler = findMiniLinkHandler(endpointType = miniLink.type)
        IoT {
            Discovered(
                token,
                listOf(
                    EndPoint(
                        miniLink.serialNumber,
                        miniLink.type,
                        miniLink.deviceId,
                        miniLink.displayName,
                        miniLink.modelNumber,
                        miniLink.manufacturerName,
                        listOf("MiniLink"),
                        handler.Properties(miniLink),
                        handler.Capabilities()
                    )
                ),
                miniLink.type,
                miniLink.deviceId
            )
        }
    }

    /**
     * Delegates to the handler for the type, with the same fallback as findMiniLinkHandler.
     */
    fun sendDiscoveryRequested(token: String?, endpointType: String, requestId: String?) {
        findMiniLinkHandler(endpointType = endpointType).run { sendDiscoveryRequested(token, endpointType, requestId) }
    }


    /**
     * Sent at once, bypassing the debounced state pipeline.
     */
    fun sendFirmwareStatus(miniLink: MiniLinkDevice) {
        IoT {
            val status = if (miniLink.isUpdating) "UPDATING" else "NORMAL"
            Notified(
                miniLink.serialNumber,
                miniLink.type,
                miniLink.deviceId,
                listOf(
                    Event(
                        type = "System.PropertyUpdated",
                        body = mapOf(
                            "properties" to listOf(
                                EndPoint.Property(
                                    key = "System.FirmwareStatus",
                                    value = status
                                )
                            )
                        )
                    )
                )
            )
        }
    }

    /**
     * Bursts of calls within 1 s collapse into one report of changed properties.
     */
    fun sendNotified(miniLink: MiniLinkDevice) {
        statesSubject.onNext(miniLink)
    }

    /**
     * The token key is left out when token is null; cause is always present.
     */
    fun sendUpdateVersionFailed(miniLink: MiniLinkDevice, token: String?, cause: String) {
        IoT {
            val data = mutableMapOf<String, String>()
            token?.let { data["token"] = token }
            data["cause"] = cause

            Notified(
                miniLink.serialNumber,
                miniLink.type,
                miniLink.deviceId,
                listOf(
                    Event(
                        type = "System.UpdateVersionFailed",
                        body = data
                    )
                )
            )
        }
    }
}
