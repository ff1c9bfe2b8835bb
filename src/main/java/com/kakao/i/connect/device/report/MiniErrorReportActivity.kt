/*
 * Lists nearby speakers found by Bluetooth discovery, then pulls an error log from the chosen one
 * over a Bluetooth connection into a private file and sends it with Wi-Fi and app reports.
 * Discovery callbacks add devices to speakerList, which the adapter shows. A tap stores
 * currentDevice and enables the send button. Sending clears the file, waits for bonding, connects,
 * and appends each chunk from onReadDataSubject until the end marker arrives or data stops.
 * onResume asks for Bluetooth to be turned on, and onDestroy disposes the subscriptions still
 * running.
 */
package com.kakao.i.connect.device.report

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.databinding.ActivityMiniErrorReportBinding
import com.kakao.i.connect.device.registration.BluetoothOnActivity
import com.kakao.i.connect.view.IntroDividerItemDecoration
import com.kakao.i.nearby.ble.BLEUtils
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import timber.log.Timber

/**
 * Shares progressDialog, errorDialog, disposables and the send methods with
 * BaseErrorReportActivity, and supplies reportFile for the base class to use.
 */
class MiniErrorReportActivity : BaseErrorReportActivity() {
    companion object {
        private const val TAG = "MiniErrorReportActivity"
        private const val KAKAO_BT_ADDRESS_PREFIX = "0C:1C:20"
        private const val ERROR_REPORT_SERVICE_UUID = "fa87c0d0-afac-11de-8a39-06a19830819a"
        /**
         * Used twice: as the window for bonding plus connecting, and as the longest allowed gap
         * between two data chunks.
         */
        private const val BLUETOOTH_DATA_ARRIVES_TIMEOUT_SECONDS = 10L
        /**
         * Checked against only the last five characters of received text, so a marker split across
         * chunks is still found.
         */
        private const val EOF_STRING = "[END]"

        /**
         * Matched in onActivityResult so that cancelling the Bluetooth-on screen closes this
         * activity.
         */
        private const val REQUEST_BLUETOOTH_TURNING_ON = 630
        /**
         * Lives in filesDir, so the report stays private to the app and is overwritten on each
         * send.
         */
        private const val FILE_NAME = "kakao.mini"

        fun newIntent(context: Context) = Intent(context, MiniErrorReportActivity::class.java)
    }

    lateinit var binding: ActivityMiniErrorReportBinding
    override val tiaraPage = Tiara.pageOf("연결 문제 전송하기", "claim", "connect")
    override val reportFile: File by lazy { File(filesDir, FILE_NAME) }
    private var currentDevice: BluetoothDevice? = null
    /**
     * The adapter gets this same list instance, so adding to it here and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    val speakerList = mutableListOf<BluetoothDevice>()
    val bluetoothController by lazy {
        co.lujun.lmbluetoothsdk.BluetoothController()
            .e(this).apply {
                i(UUID.fromString(ERROR_REPORT_SERVICE_UUID))
                j(object : co.lujun.lmbluetoothsdk.base.BluetoothListener {
                    // The name must be word characters followed by four or more digits, matched in
                    // full: "Mini1234" is listed, while "Mini123" or "Mini 1234" is not.
                    override fun onActionDeviceFound(
                        device: BluetoothDevice?,
                        rssi: Short
                    ) {
                        // Only Kakao speakers with a numbered name are listed
                        device
                            ?.takeIf { it.address?.let { address -> address.startsWith(KAKAO_BT_ADDRESS_PREFIX, true) } == true }
                            ?.takeIf { it.name != null && kotlin.text.Regex("\\w*[0-9]{4,}").matches(it.name) }
                            ?.run {
                                Timber.tag(TAG).v("Found $name / $address")
                                // Discovery can report the same device more than once, so repeats
                                // are skipped.
                                if (!speakerList.contains(this)) {
                                    speakerList.add(this)
                                    binding.recyclerView.adapter?.notifyDataSetChanged()
                                }
                            }
                    }

                    override fun onActionDiscoveryStateChanged(state: String?) {}

                    override fun onReadData(
                        device: BluetoothDevice?,
                        data: ByteArray?
                    ) {
                        // Null data is dropped. Chunks are pushed to the subject, which keeps
                        // nothing when no one is subscribed.
                        data?.run {
                            onReadDataSubject.onNext(this)
                        }
                    }

                    override fun onActionStateChanged(
                        previousState: Int,
                        state: Int
                    ) {
                    }

                    override fun onActionScanModeChanged(
                        previousMode: Int,
                        scanMode: Int
                    ) {
                    }

                    override fun onBluetoothServiceStateChanged(state: Int) {
                    }
                })
            }
    }

    /**
     * A PublishSubject drops chunks that arrive with no subscriber, which is why
     * tryBondToSelectedDevice wraps it in replay.
     */
    internal val onReadDataSubject = io.reactivex.subjects.PublishSubject.create<ByteArray>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a cancelled Bluetooth-on request ends the screen. Other results go to the base
        // class.
        if (requestCode == REQUEST_BLUETOOTH_TURNING_ON && resultCode == Activity.RESULT_CANCELED) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton(null)
        binding.recyclerView.run {
            // Tapping a row marks it selected and redraws every row, so the check mark moves to
            // the new device.
            adapter = BluetoothSpeakerAdapter(speakerList) {
                currentDevice = it
                binding.btnSendLog.isEnabled = speakerList.contains(it)
                adapter?.notifyDataSetChanged()
            }
            addItemDecoration(
                IntroDividerItemDecoration(
                    this@MiniErrorReportActivity,
                    4
                )
            )
        }
        // throttleFirst drops extra taps within two seconds, so one burst of clicks starts only
        // one transfer.
        binding.btnSendLog.clicks()
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext {
                progressDialog.show()
                bluetoothController.f()
                binding.loading.visibility = View.GONE
            }
            .subscribe {
                // The Wi-Fi and app reports go out even with no speaker selected. Only the speaker
                // log needs currentDevice.
                sendWifiInfo()
                sendConnectAppReport()
                if (currentDevice == null) return@subscribe
                // Chunks are appended to this file, so it is deleted first to keep an earlier
                // attempt's bytes out.
                reportFile.delete()
                tryBondToSelectedDevice()
            }
    }

    /**
     * The 10-second timer from withTimeout stays subscribed until firstOrError gets its item, so
     * it also covers the two one-second delays. If bonding takes 9.5 s, the connect step ends at
     * about 11.5 s, after the timer has already failed the chain.
     */
    private fun tryBondToSelectedDevice() {
        currentDevice?.run {
            // Chunks are buffered from here on, so data sent during the delays below is kept.
            val chunks = onReadDataSubject.replay()
            // The connection is disposed in doFinally, which stops buffering once the chain ends
            // in any way.
            val connection = chunks.connect()
            var tail = ""
            (
                    ensureBondedDevice(this)
                        .withTimeout(BLUETOOTH_DATA_ARRIVES_TIMEOUT_SECONDS)
                        .flatMapSingle {
                            Timber.tag(TAG).d("try to disconnect")
                            io.reactivex.Single.fromCallable { bluetoothController.h() }
                                .delay(1, TimeUnit.SECONDS)
                        }
                        .flatMapSingle {
                            Timber.tag(TAG).d("try to connect to $name")
                            io.reactivex.Single.fromCallable { bluetoothController.g(address) }
                                .delay(1, TimeUnit.SECONDS)
                        }
                        .firstOrError()
                        .doOnSuccess { Timber.tag(TAG).d("$name now ready") }
                        .flatMapObservable {
                            chunks
                                .timeout(BLUETOOTH_DATA_ARRIVES_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                .takeUntil { tail.endsWith(EOF_STRING) }
                        }
                        .doFinally { connection.dispose() }).subscribeBy(
                    {
                        // Reached on a TimeoutException from the bonding window, from a gap of
                        // more than 10 s between chunks, or on any other failure in the chain.
                        Timber.tag(TAG).e(it)
                        if (!onReadDataSubject.hasComplete()) {
                            doDataNotReceived()
                            BLEUtils.unPairDeviceIfNeeded(this)
                        }
                    },
                    {
                        // Runs after takeUntil has passed the marker chunk downstream, so the file
                        // already holds the whole log.
                        bluetoothController.h()
                        // Reached only after the end marker ends the stream.
                        sendSpeakerReport("EOF received, all contents received")
                        BLEUtils.unPairDeviceIfNeeded(this)
                    },
                    { bytes ->
                        org.apache.commons.io.FileUtils.writeByteArrayToFile(reportFile, bytes, true)
                        // The file gets the raw bytes. This per-chunk decoding only feeds the log
                        // line and the marker check.
                        val content = org.apache.commons.io.IOUtils.toString(bytes, Charset.forName("UTF-8").name())
                        Timber.tag(TAG).v("onReadData : ${content.length} bytes")
                        // The speaker marks the end of the report with EOF_STRING, which may span chunks
                        tail = (tail + content).takeLast(EOF_STRING.length)
                        // takeUntil ends the stream once the tail holds the marker, so the completion
                        // handler sends the report.
                    }
                ).addTo(
                this@MiniErrorReportActivity.disposables
            )
        }
    }

    private fun doDataNotReceived() {
        Timber.tag(TAG).d("report file length : ${reportFile.length()}")
        // Whatever arrived before the stall is still sent, marked as partial.
        if (reportFile.length() > 0) {
            sendSpeakerReport("Partial ok")
        } else {
            bluetoothController.h()
            // Timeout errors come in on a scheduler thread, so the dialogs are switched to the
            // main thread here.
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
                progressDialog.dismiss()
                errorDialog.show()
            }
        }
    }

    // Fails with a TimeoutException once the timer fires
    private fun <T> io.reactivex.Single<T>.withTimeout(
        timeout: Long,
        unit: TimeUnit = TimeUnit.SECONDS
    ) = io.reactivex.Single.merge(
        this,
        io.reactivex.Single.timer(timeout, unit)
            .flatMap { io.reactivex.Single.error<T>(TimeoutException()) }
    )

    /**
     * Emits at once if the device is already bonded. Otherwise it waits for a broadcast with a
     * BONDING-to-BONDED change, so a failed bond never emits and only the caller's timeout ends
     * the wait.
     */
    private fun ensureBondedDevice(device: BluetoothDevice): io.reactivex.Single<BluetoothDevice> {
        val intentFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        return io.reactivex.Single.create { emitter ->
            if (device.bondState == BluetoothDevice.BOND_BONDED) {
                emitter.onSuccess(device)
            } else {
                val receiver =
                    object : BroadcastReceiver() {
                        override fun onReceive(
                            context: Context?,
                            intent: Intent?
                        ) {
                            intent?.run {
                                val bondState = getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                                val preBondState = getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE)
                                if (bondState == BluetoothDevice.BOND_BONDED && preBondState == BluetoothDevice.BOND_BONDING) {
                                    getParcelableExtra<BluetoothDevice>(
                                        BluetoothDevice.EXTRA_DEVICE
                                    )?.run { emitter.onSuccess(this) }
                                }
                            }
                        }
                    }
                // The receiver is registered before createBond so that a quick bond-state
                // broadcast is not missed.
                registerReceiver(receiver, intentFilter)
                device.createBond()
                // Disposing, whether on success, timeout or activity teardown, unregisters the
                // receiver on the main thread.
                emitter.setDisposable(
                    object : io.reactivex.android.MainThreadDisposable() {
                        override fun onDispose() {
                            unregisterReceiver(receiver)
                            dispose()
                        }
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMiniErrorReportBinding.inflate(layoutInflater)
        // The lazy controller is first created on the next line, after binding is set, because its
        // listener uses binding.recyclerView.
        setContentView(binding.root)
        bluetoothController.k()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here ends any transfer in progress, which in turn disposes its replay
        // connection and unregisters its bond receiver.
        disposables.dispose()
        bluetoothController.f()
        bluetoothController.h()
        bluetoothController.d()
    }

    override fun onResume() {
        super.onResume()
        // When b() returns false, BluetoothOnActivity is started for a result, which
        // onActivityResult handles.
        if (!bluetoothController.b()) {
            startActivityForResult(BluetoothOnActivity.newIntent(this), REQUEST_BLUETOOTH_TURNING_ON)
        }
    }

    inner class BluetoothSpeakerAdapter(
        val devices: List<BluetoothDevice>,
        val itemClicked: (BluetoothDevice) -> Unit
    ) : RecyclerView.Adapter<BluetoothSpeakerAdapter.BluetoothSpeakerViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = BluetoothSpeakerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_error_report_speaker, parent, false)
        )

        // One row is always shown, as a searching placeholder while the list is empty
        override fun getItemCount() = maxOf(devices.size, 1)

        /**
         * getOrNull returns null for the single placeholder row shown while the list is empty, and
         * bind draws that null as the searching row.
         */
        override fun onBindViewHolder(
            holder: BluetoothSpeakerViewHolder,
            position: Int
        ) = holder.bind(devices.getOrNull(position))

        inner class BluetoothSpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val title = itemView.findViewById<TextView>(R.id.title)
            private val checkView = itemView.findViewById<ImageView>(R.id.check)

            fun bind(device: BluetoothDevice?) {
                device
                    ?.run {
                        title.text = String.format(Locale.US, "%s%s", "Hey_Kakao_", name)
                        title.setTextColor(androidx.core.content.ContextCompat.getColor(title.context, R.color.textColorPrimary))
                        // The check mark is only updated once a device has been selected. Until
                        // then, each row keeps its layout's initial visibility.
                        currentDevice?.let { cd -> checkView.visibility = if (address == cd.address) View.VISIBLE else View.INVISIBLE }
                        itemView.setOnClickListener { itemClicked(this) }
                    } ?: run {
                    // The placeholder row cannot be clicked, so itemClicked is never called
                    // without a real device.
                    title.text = getString(R.string.searching)
                    title.setTextColor(androidx.core.content.ContextCompat.getColor(title.context, R.color.textColorSecondary))
                    itemView.isClickable = false
                }
            }
        }
    }
}
