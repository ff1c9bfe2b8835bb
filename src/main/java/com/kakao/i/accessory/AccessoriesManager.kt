/*
 * Keeps the app's list of bonded Bluetooth accessories (mini link and Sena devices), stores it as
 * JSON and manages one connector per device address. init sets the callback, loads the stored
 * lists and reconnects each bonded device. It then listens for adapter, bond and audio-profile
 * broadcasts, which disconnect, reconnect or unbond devices. Connection attempts run on a
 * single-thread executor, and the connectors map is guarded by its own monitor. The bonded list is
 * a copy-on-write list that persist writes back after each change. init must run before anything
 * that reaches callback, such as save, persist or load.
 */
package com.kakao.i.accessory

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.schedulers.Schedulers
import com.google.gson.Gson
import com.kakao.i.Disposable
import com.kakao.i.KakaoI
import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkCallManager
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.handler.MiniLinkInterfaceHandler
import com.kakao.i.accessory.sena.SenaDevice
import com.kakao.i.message.BleCommandBody
import com.kakao.i.service.Inflow
import io.reactivex.subjects.PublishSubject
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.LogOptions
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber
import io.reactivex.Scheduler

object AccessoriesManager : Disposable {

    const val CONNECTION_ERR_NOTIFICATION_ID = 10

    const val UPDATE_ERR_NOTIFICATION_ID = 11

    private const val deprecatedPrefBondedAccessories = "bonded.accessories"

    private const val prefBondedAccessoriesCount = "bonded.accessories.count"

    private const val prefBondedMiniLinkDevices = "bonded.minilink.devices"

    private const val prefBondedSenaDevices = "bonded.sena.devices"

    /**
     * Created on first use with the suite context; the log options are applied before the client
     * is created.
     */
    internal val bleClient : RxBleClient by lazy { RxBleClient.updateLogOptions(LogOptions.Builder().setLogLevel(5).build()).run { RxBleClient.create(KakaoI.getContext()) } }

    /**
     * One named thread, so connection attempts queued by connect run one at a time in submission
     * order.
     */
    internal val executor : ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor {
        Thread(it, "accessories-executor")
    }

    /**
     * Rx scheduler backed by the same thread, so Rx work on it is serialized with connection
     * attempts.
     */
    internal val scheduler : Scheduler = Schedulers.from(executor)

    /**
     * Set by init; reading it earlier throws UninitializedPropertyAccessException, which persist
     * and load would hit.
     */
    internal lateinit var callback : Callback

    /**
     * Last known adapter state, seeded in init and used by the receiver to ignore repeated ON or
     * OFF broadcasts.
     */
    private var isAdapterOn = false

    internal val logger get() = Timber.tag("AccessoriesManager")

    /**
     * Copy-on-write, so the filtered device getters iterate a snapshot while save or remove change
     * the list.
     */
    private val bondedAccessories = CopyOnWriteArrayList<AbsAccessory>()

    /**
     * Connectors keyed by Bluetooth address; every caller locks on this object before touching it.
     */
    private val connectors = object {
        private val map = LinkedHashMap<String, AccessoryConnector>()

        // Null when the accessory has no Bluetooth device, so such accessories are never stored
        // and lookups for them return null.
        private fun key(accessory: AbsAccessory) = accessory.bluetoothDevice?.address

        fun remove(accessory: AbsAccessory) =
            map.remove(key(accessory))

        operator fun get(accessory: AbsAccessory) =
            map[key(accessory)]

        operator fun set(accessory: AbsAccessory, connector: AccessoryConnector) {
            // An accessory without an address is not registered, and no error is raised.
            key(accessory)?.let { map[it] = connector }
        }

        // Exposes the mutable iterator so disconnectAll can remove entries while walking them.
        operator fun iterator() =
            map.iterator()
    }

    /**
     * Commands pushed by execute; a PublishSubject delivers only to current subscribers, so a body
     * sent with no subscriber is dropped.
     */
    internal val instructions = PublishSubject.create<BleCommandBody>()

    /**
     * Emits each device whose bond state becomes BONDED, fed by the broadcast receiver in init.
     */
    internal val bondStatesSubject = PublishSubject.create<BluetoothDevice>()

    val miniLinkUpdateFailureSubject = PublishSubject.create<Throwable>()

    // ******************************************************************************
    // APIs
    // ******************************************************************************

    fun execute(body: BleCommandBody) {
        instructions.onNext(body)
    }

    /**
     * True when at least one connected Sena device reports the flag; false when none is connected.
     * The two checks below work the same way.
     */
    fun isStandaloneWakeUpSound() =
        connectedSenaDevices.any { it.isStandaloneWakeUpSound }

    fun isVoiceWakeUpDisabled() =
        connectedSenaDevices.any { it.isVoiceWakeUpDisabled }

    fun isHfpSupported() =
        connectedSenaDevices.any { it.isHfpSupported }

    /**
     * Returns a snapshot array; later changes to the bonded list are not reflected in it.
     */
    fun getBondedAccessories() : Array<AbsAccessory> =
        bondedAccessories.toTypedArray()

    fun isBondedAccessory(accessory: AbsAccessory) = bondedAccessories.contains(accessory)

    @SuppressLint("MissingPermission")
    fun removeAllBond() {
        // Iterates a snapshot, so removeBond can shrink the list during the loop.
        getBondedAccessories().forEach {
            removeBond(reason = null, it.bluetoothDevice!!, false)
        }
    }

    @SuppressLint("MissingPermission")
    fun removeBond(reason: String?, device: BluetoothDevice, force: Boolean) {
        // remove returns null when the device is not a known accessory, so unknown devices skip
        // every step below.
        remove(device)?.apply accessory@ {
            logger.d("${device.name}(${device.address}) removed from the bonded list.")
            // After the list update, the system bond is dropped, the connector is destroyed with
            // the force flag and the accessory's onUnpaired gets the reason.
            KakaoI.getSuite().systemManager.removeBond(device)
            synchronized(connectors) {
                connectors.remove(this@accessory)?.also { connector ->
                    connector.destroy(force)
                    logger.d("connector for ${device.name}(${device.address}) destroyed.")
                }
            }
            onUnpaired(reason)
        }
    }

    fun connect(accessory: AbsAccessory, token: String?, auto: Boolean, pair: Boolean, reconnect: Boolean, delay: Int = 0, onComplete: ((AbsAccessory) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        // Any positive delay waits a fixed 500 ms before the attempt; the delay value itself is
        // only passed on to createConnector. Either way doConnect runs on the executor thread.
        if (delay > 0) {
            executor.schedule({
                doConnect(accessory, token, auto, pair, reconnect, delay, onComplete, onError)
            }, 500, TimeUnit.MILLISECONDS)
        } else {
            executor.submit {
                doConnect(accessory, token, auto, pair, reconnect, delay, onComplete, onError)
            }
        }
    }

    private fun doConnect(accessory: AbsAccessory, token: String?, auto: Boolean, pair: Boolean, reconnect: Boolean, delay: Int, onComplete: ((AbsAccessory) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        synchronized(connectors) {
            // An existing connector for the same address is disconnected before a new one replaces
            // it under the same key.
            connectors[accessory]?.disconnect()
            accessory.createConnector(token, auto, pair, reconnect, delay, onComplete, onError)?.also {
                connectors[accessory] = it
                // When connect reports false, disconnect removes the new connector from the map
                // and disconnects it.
                if (!it.connect()) {
                    disconnect(accessory)
                }
            } ?: logger.d("'$accessory' is not connectable.")
        }
    }

    /**
     * Copy-on-write, so firing iterates a snapshot and listeners added or removed during a pass do
     * not affect it.
     */
    private val connectionStateChangedListeners = CopyOnWriteArrayList<ConnectionStateChangedListener>()

    interface ConnectionStateChangedListener {
        fun onConnectionStateChanged()
    }

    interface Callback {
        fun onBondedAccessoriesChanged(size: Int)
        fun onWakeupTriggered(type: Inflow, mode: Boolean)
        fun onClassicIsAbnormal(accessory: AbsAccessory)
        fun onCapabilityUpdated()
        fun onReadyToOperate()
    }

    @Synchronized
    fun init(callback: Callback) {
        // Only the first call proceeds; later calls return at once, even with a different
        // callback.
        if (!isInitialized.compareAndSet(false, true)) return

        AccessoriesManager.callback = callback
        // Seeds isAdapterOn so the first STATE_CHANGED broadcast is compared against the real
        // state.
        isAdapterOn = BluetoothAdapter.getDefaultAdapter().isEnabled

        // Hands this object to the suite's arbitrator as a Disposable; its dispose removes every
        // bond.
        KakaoI.getSuite().arbitrator.registerDisposable(this)

        // referenced only so that the handler object gets initialized
        MiniLinkInterfaceHandler
        MiniLinkCallManager.init()

        // Runs on the calling thread: loads stored devices, persists them and queues a connect for
        // each.
        reconnectAll()

        KakaoI.getContext().registerReceiver(object : BroadcastReceiver() {
            @SuppressLint("MissingPermission")
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null || intent == null) return

                when (intent.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        val beforeState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
                        val currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                        logger.d("bluetooth state changed : $beforeState -> $currentState")
                        when {
                            // Only real transitions act: OFF while marked on drops every
                            // connector, and ON while marked off reloads and reconnects. A
                            // repeated broadcast of the same state does nothing.
                            currentState == BluetoothAdapter.STATE_OFF && isAdapterOn -> {
                                isAdapterOn = false
                                disconnectAll()
                            }
                            currentState == BluetoothAdapter.STATE_ON && !isAdapterOn -> {
                                isAdapterOn = true
                                reconnectAll()
                            }
                        }
                    }

                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        val beforeState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE)
                        val currentState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                        when (device) {
                            null -> Unit
                            else -> when {
                                // A bond that existed and went to NONE unbonds the accessory here
                                // too, without force; reaching BONDED is published to
                                // bondStatesSubject.
                                beforeState != BluetoothDevice.BOND_NONE && currentState == BluetoothDevice.BOND_NONE -> removeBond(null, device, false)
                                currentState == BluetoothDevice.BOND_BONDED -> {
                                    bondStatesSubject.onNext(device)
                                }
                            }
                        }
                    }

                    BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED,
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        val beforeState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED)
                        val currentState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)

                        // Only a drop from a connected state to DISCONNECTED on A2DP or headset
                        // acts. It checks the connected Sena device whose classic device matches,
                        // and the lambda reports that accessory through onClassicIsAbnormal.
                        if (device != null && beforeState != BluetoothProfile.STATE_DISCONNECTED && currentState == BluetoothProfile.STATE_DISCONNECTED) {
                            connectedSenaDevices.find { device == it.classicBluetoothDevice }?.checkClassicConnectivity {
                                callback.onClassicIsAbnormal(it)
                            }
                        }
                    }
                }
            }
        }, IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        })
    }

    /**
     * Count written by persist; 0 before anything has been stored.
     */
    val persistedDeviceCount
        get() = KakaoI.getSuite().favor.get(prefBondedAccessoriesCount, 0).toInt()

    /**
     * Declared after init but initialized with the object, before init can be called.
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * Keeps only accessories whose device is currently BONDED; a null device counts as unbonded
     * and is dropped with a log line.
     */
    @SuppressLint("MissingPermission")
    private fun <T : AbsAccessory> filter(list: List<T>) : List<T> =
        list.filter {
            (it.bluetoothDevice?.bondState == BluetoothDevice.BOND_BONDED).also { bonded ->
                if (!bonded) {
                    logger.d("this device(${it.bluetoothDevice?.address}) is unbonded. removed from the list.")
                }
            }
        }

    /**
     * Reads the JSON stored under key, "[]" when missing, and returns the parsed list; any parse
     * error is logged and gives an empty list.
     */
    private fun <T : AbsAccessory> load(key: String, load: (String) -> List<T>): List<T> {
        val json = KakaoI.getSuite().favor.get(key, "[]")
        logger.d("$key loaded : $json")
        return try {
            load(json)
        } catch (e: Throwable) {
            logger.e(e)
            emptyList()
        }
    }

    /**
     * Builds a set, so an accessory found under two keys that is equal by equals appears once.
     * Legacy entries come first, then mini links, then Sena devices.
     */
    private fun load() = mutableSetOf<AbsAccessory>().apply<MutableSet<AbsAccessory>> {
        // legacy
        val deprecatedBondedDevices : List<DeprecatedAccessory> = load(deprecatedPrefBondedAccessories) {
            filter(Gson().fromJson<List<DeprecatedAccessory>>(it, object : com.google.gson.reflect.TypeToken<List<DeprecatedAccessory>>() {}.type))
        }
        // The legacy key is deleted only when it yielded bonded devices. Its converted entries,
        // minus those convert maps to null, are written under the new keys by the persist call in
        // reconnectAll.
        if (deprecatedBondedDevices.isNotEmpty()) {
            KakaoI.getSuite().favor.delete(deprecatedPrefBondedAccessories)
            addAll(deprecatedBondedDevices.mapNotNull { device ->
                device.convert()
            })
        }

        // mini links
        val miniLinkDevices : List<LocalMiniLinkDevice> = load(prefBondedMiniLinkDevices) {
            filter(Gson().fromJson<List<LocalMiniLinkDevice>>(it, object : com.google.gson.reflect.TypeToken<List<LocalMiniLinkDevice>>() {}.type))
        }
        addAll(miniLinkDevices)

        // senas
        val senaDevices : List<SenaDevice> = load(prefBondedSenaDevices) {
            filter(Gson().fromJson<List<SenaDevice>>(it, object : com.google.gson.reflect.TypeToken<List<SenaDevice>>() {}.type))
        }
        addAll(senaDevices.onEach {
            // Sena devices parsed from JSON get the capability hook wired to the callback, which
            // is why callback must be set before load.
            it.onCapabilityChanged = callback::onCapabilityUpdated
        })
    }

    private fun reconnectAll() {
        // Old connectors are cancelled first, so the reload does not leave two connectors for one
        // address.
        disconnectAll()

        // An accessory already held in memory with the same id replaces the freshly parsed copy,
        // keeping its live state; on adapter ON, for example, the existing SenaDevice object is
        // reused.
        load().map { of(it.id) ?: it }.let {
            bondedAccessories.clear()
            bondedAccessories.addAll(it)

            // Writes back the filtered list, which drops unbonded devices from storage and moves
            // legacy entries to the new keys.
            persist()

            if (it.isNotEmpty()) {
                it.forEach { device ->
                    logger.d("trying to connect to $device")
                    // Each connect is queued on the executor, so attempts run one by one after
                    // this returns.
                    connect(device, null, auto = false, pair = false, reconnect = true)
                }
            } else {
                logger.d("I have no bonded accessory.")
            }
        }
    }

    private fun disconnectAll() {
        synchronized(connectors) {
            // Each entry is removed through the iterator before its disconnect, leaving the map
            // empty.
            connectors.iterator().run {
                while (hasNext()) {
                    next().also { (key, value) ->
                        remove()
                        logger.d("cancelling current connector for $key")
                        value.disconnect()
                    }
                }
            }
        }
    }

    /**
     * These views filter the bonded list on every access; the connected views also check
     * isConnected at call time.
     */
    val miniLinkDevices get() = bondedAccessories.filterIsInstance<LocalMiniLinkDevice>()

    val senaDevices get() = bondedAccessories.filterIsInstance<SenaDevice>()

    val connectedMiniLinkDevices get() = miniLinkDevices.filter { it.isConnected }

    val connectedSenaDevices get() = senaDevices.filter { it.isConnected }

    /**
     * A null id returns null without searching.
     */
    fun miniLinkOf(id: String?) : MiniLinkDevice? = id?.let { miniLinkDevices.find { device -> device.id == it } }

    fun miniLinkOfSerial(serial: String) = miniLinkDevices.find { it.serialNumber == serial }

    /**
     * Mini link devices are searched before Sena devices, so an id present in both resolves to the
     * mini link.
     */
    fun of(id: String?) : AbsAccessory? = when {
        id == null -> null
        else -> miniLinkDevices.find { it.id == id } ?: senaDevices.find { it.id == id }
    }

    @SuppressLint("MissingPermission")
    fun of(bluetoothDevice: BluetoothDevice) : AbsAccessory? = when {
        else -> miniLinkDevices.find { it.bluetoothDevice == bluetoothDevice } ?: senaDevices.find { it.bluetoothDevice == bluetoothDevice }
    }

    /**
     * Stops any running scanner before starting a new one, so at most one scanner is held.
     */
    fun startScan(isDefault: Boolean = false, onComplete: ((AbsAccessory) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        scanner?.stop()
        scanner = AccessoryScanner(isDefault, false, onComplete, onError).start()
    }

    fun scanAndConnectToFirst(token: String?, isDefault: Boolean, onComplete: ((AbsAccessory) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        // Every existing bond is removed before scanning; each accessory the scanner reports is
        // connected with auto set and without pairing or reconnect.
        removeAllBond()
        scanner?.stop()
        scanner = AccessoryScanner(isDefault, true, {
            connect(it, token, auto = true, pair = false, reconnect = false, delay = 0, onComplete = onComplete, onError = onError)
        }, onError).start()
    }

    private var scanner: AccessoryScanner? = null

    /**
     * Clears the reference so a later startScan has nothing to stop.
     */
    fun stopScan() {
        scanner?.stop()
        scanner = null
    }

    fun addConnectionStateChangedListener(listener: ConnectionStateChangedListener) {
        connectionStateChangedListeners.add(listener)
    }

    fun removeConnectionStateChangedListener(listener: ConnectionStateChangedListener) {
        connectionStateChangedListeners.remove(listener)
    }

    fun fireConnectionStateChanged() {
        connectionStateChangedListeners.forEach { it.onConnectionStateChanged() }
    }

    /**
     * Disposing unbonds every accessory, not just disconnects it.
     */
    override fun dispose() {
        removeAllBond()
    }

    /**
     * Keeps the connector registered and only calls its removeCallbacks.
     */
    fun removeConnectorCallbacks(accessory: AbsAccessory) {
        synchronized(connectors) {
            connectors[accessory]?.removeCallbacks()
        }
    }

    /**
     * Affects one address only; the accessory stays in the bonded list.
     */
    fun disconnect(accessory: AbsAccessory) {
        synchronized(connectors) {
            connectors.remove(accessory)?.also {
                logger.d("cancelling current connector for ${accessory.bluetoothDevice?.address}")
                it.disconnect()
            }
        }
    }

    fun disconnectPermanantly(accessory: AbsAccessory) {
        // The flag is persisted through save before the connector is dropped.
        accessory.isReconnectable = false
        save(accessory)
        disconnect(accessory)
    }

    /**
     * Order: callback with the new size, then listeners, then the two JSON lists and the count.
     * Each call rewrites both lists in full.
     */
    private fun persist() {
        callback.onBondedAccessoriesChanged(bondedAccessories.size)
        fireConnectionStateChanged()
        KakaoI.getSuite().favor.set(prefBondedMiniLinkDevices, Gson().toJson(miniLinkDevices).also { logger.d("persisted mini link devices : $it") })
        KakaoI.getSuite().favor.set(prefBondedSenaDevices, Gson().toJson(senaDevices).also { logger.d("persisted sena devices : $it") })
        KakaoI.getSuite().favor.set(prefBondedAccessoriesCount, bondedAccessories.size)
    }

    internal fun save(accessory: AbsAccessory) : Boolean {
        // Removing and re-appending moves an existing accessory to the end. Saving an accessory
        // that is already bonded returns false and a new one returns true; both trigger persist.
        val isNew = !bondedAccessories.remove(accessory)

        bondedAccessories += accessory
        persist()

        return isNew
    }

    /**
     * Looks up the accessory by device, clears isReconnectable, drops it from the list and
     * persists. Returns the accessory, or null when none matches.
     */
    private fun remove(device: BluetoothDevice) =
        of(device)?.also {
            it.isReconnectable = false
            bondedAccessories.remove(it)
            persist()
        }
}
