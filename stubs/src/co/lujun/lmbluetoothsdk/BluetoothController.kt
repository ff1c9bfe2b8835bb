// Stand-in for the classic-Bluetooth helper library's controller (co.lujun.lmbluetoothsdk
// .BluetoothController), which no registry serves, over Android's own Bluetooth classes. The
// names are the ones its callers use: e(context) binds it, i(uuid) sets the RFCOMM service UUID,
// j(listener) sets the listener, k() starts discovery, f() cancels it, g(address) connects,
// h() disconnects, d() releases everything, b() tells whether Bluetooth is on.
package co.lujun.lmbluetoothsdk

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import co.lujun.lmbluetoothsdk.base.BluetoothListener
import java.io.IOException
import java.util.UUID

@SuppressLint("MissingPermission")
class BluetoothController {

    private var context: Context? = null
    private var adapter: BluetoothAdapter? = null
    private var appUuid: UUID = SERIAL_PORT_UUID
    private var listener: BluetoothListener? = null
    private var receiverRegistered = false

    @Volatile
    private var socket: BluetoothSocket? = null
    private var readThread: Thread? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val l = listener ?: return
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> l.onActionStateChanged(
                    intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR),
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR),
                )
                BluetoothAdapter.ACTION_DISCOVERY_STARTED,
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> l.onActionDiscoveryStateChanged(intent.action)
                BluetoothAdapter.ACTION_SCAN_MODE_CHANGED -> l.onActionScanModeChanged(
                    intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_SCAN_MODE, BluetoothAdapter.ERROR),
                    intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR),
                )
                BluetoothDevice.ACTION_FOUND -> {
                    @Suppress("DEPRECATION")
                    val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    l.onActionDeviceFound(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE))
                }
            }
        }
    }

    fun e(context: Context): BluetoothController {
        val app = context.applicationContext ?: context
        this.context = app
        adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        if (!receiverRegistered) {
            val filter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)
                addAction(BluetoothDevice.ACTION_FOUND)
            }
            app.registerReceiver(receiver, filter)
            receiverRegistered = true
        }
        return this
    }

    fun i(uuid: UUID) {
        appUuid = uuid
    }

    fun j(listener: BluetoothListener?) {
        this.listener = listener
    }

    fun b(): Boolean = adapter?.isEnabled == true

    fun k(): Boolean = try {
        adapter?.startDiscovery() == true
    } catch (e: SecurityException) {
        false
    }

    fun f(): Boolean = try {
        adapter?.cancelDiscovery() == true
    } catch (e: SecurityException) {
        false
    }

    /** Connects to the device at address on the service UUID and reads from it on a thread. */
    fun g(address: String) {
        h()
        val bluetoothAdapter = adapter ?: throw IOException("no Bluetooth adapter")
        val device = bluetoothAdapter.getRemoteDevice(address)
        listener?.onBluetoothServiceStateChanged(STATE_CONNECTING)
        val newSocket = device.createRfcommSocketToServiceRecord(appUuid)
        try {
            newSocket.connect()
        } catch (e: IOException) {
            runCatching { newSocket.close() }
            listener?.onBluetoothServiceStateChanged(STATE_DISCONNECTED)
            throw e
        }
        socket = newSocket
        listener?.onBluetoothServiceStateChanged(STATE_CONNECTED)
        readThread = Thread({ readLoop(newSocket, device) }, "BluetoothControllerRead").apply {
            isDaemon = true
            start()
        }
    }

    private fun readLoop(socket: BluetoothSocket, device: BluetoothDevice) {
        val buffer = ByteArray(1024)
        try {
            val input = socket.inputStream
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                if (n > 0) listener?.onReadData(device, buffer.copyOf(n))
            }
        } catch (e: IOException) {
            // The socket was closed or the link dropped.
        } finally {
            if (this.socket === socket) {
                this.socket = null
                listener?.onBluetoothServiceStateChanged(STATE_DISCONNECTED)
            }
        }
    }

    fun h() {
        val current = socket ?: return
        socket = null
        runCatching { current.close() }
        readThread = null
        listener?.onBluetoothServiceStateChanged(STATE_DISCONNECTED)
    }

    fun d() {
        h()
        f()
        if (receiverRegistered) {
            runCatching { context?.unregisterReceiver(receiver) }
            receiverRegistered = false
        }
        listener = null
    }

    companion object {
        const val STATE_DISCONNECTED = 0
        const val STATE_CONNECTING = 1
        const val STATE_CONNECTED = 2

        /** The serial-port profile UUID, used until i() sets the app's own. */
        val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
