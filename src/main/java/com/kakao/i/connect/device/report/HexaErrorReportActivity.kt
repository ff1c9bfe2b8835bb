/*
 * Lets the user pick a nearby speaker found by a SoftAP scan, connect to it, fetch its error
 * report and then upload logs. onCreate assigns the binding before setContentView, because
 * setContentView triggers onContentChanged, which wires the list and buttons through that binding.
 * The device list LiveData feeds the adapter, and a tap on a row records the adapter's
 * selectedItem. The send button uses that selection to connect through softApViewModel. Its
 * connected and errorReport observers then chain into sendErrorReport, with progressDialog kept
 * open until the uploads start or a failure dialog replaces it.
 */
package com.kakao.i.connect.device.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ActivityHexaErrorReportBinding
import com.kakao.i.connect.device.discovery.DeviceCandidate
import com.kakao.i.connect.device.discovery.DeviceScanStrategy
import com.kakao.i.connect.device.discovery.SoftAPStrategy
import com.kakao.i.connect.device.registration.ShowSerialNoActivity
import com.kakao.i.connect.device.registration.SoftApViewModel
import com.kakao.i.connect.device.registration.TurnOnSpeakerActivity
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.view.IntroDividerItemDecoration
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.util.concurrent.TimeUnit
import timber.log.Timber

class HexaErrorReportActivity : BaseErrorReportActivity() {

    companion object {

        private const val TAG = "HexaErrorReport"

        fun newIntent(context: Context): Intent {
            return Intent(context, HexaErrorReportActivity::class.java)
        }

    }

    /**
     * Lazy, so filesDir is read only after the activity has its context attached.
     */
    override val reportFile: File by lazy {
        File(filesDir, "hexa.log")
    }

    private lateinit var binding: ActivityHexaErrorReportBinding

    private val viewModel: ErrorReportViewModel by viewModels()
    private val softApViewModel: SoftApViewModel by viewModels()

    /**
     * Lazy, so the adapter and its ::onClicked reference are created when initLayout first sets
     * the RecyclerView adapter.
     */
    private val deviceListAdapter: DeviceListAdapter by lazy {
        DeviceListAdapter(::onClicked)
    }

    /**
     * Runs from within setContentView in onCreate, so binding is already assigned here; moving the
     * binding assignment after setContentView would make initLayout read an uninitialized
     * lateinit.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton()
        initLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHexaErrorReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        subscribeUi()

        // When SoftAP scanning is available the view model starts scanning; otherwise only
        // initScanner is called, and no scan is started from this method.
        val deviceScanStrategy: DeviceScanStrategy = SoftAPStrategy(this)
        if (deviceScanStrategy.isAvailable()) {
            viewModel.scanDevices(deviceScanStrategy)
        } else {
            deviceScanStrategy.initScanner(this)
        }
    }

    private fun initLayout() {
        binding.deviceList.apply {
            adapter = deviceListAdapter
            itemAnimator = null
            addItemDecoration(IntroDividerItemDecoration(context = context, type = 4))
        }
        // Sending requires both a selected item and a non-null ssid on it; if either is missing,
        // the click does nothing beyond hiding the loading view.
        binding.btnSendLog.onClick {
            binding.loading.isVisible = false
            val selectedItem = deviceListAdapter.selectedItem ?: return@onClick
            val selectedBssid = selectedItem.ssid ?: return@onClick
            progressDialog.show()
            // Scanning stops before connecting, so the device list no longer updates while the
            // connection and report are in progress.
            viewModel.cancelScan()
            softApViewModel.connectDevice(selectedBssid.value)
        }
        binding.cantFindDevice.onClick {
            trackClick {
                click.copy = binding.cantFindDevice.text.toString()
                click.layer("guide")
            }
            startActivity(TurnOnSpeakerActivity.newIntent(this@HexaErrorReportActivity))
        }
        binding.showSerialNo.onClick {
            trackClick {
                click.copy = binding.showSerialNo.text.toString()
                click.layer("serialnumber")
            }
            startActivity(ShowSerialNoActivity.newIntent(this@HexaErrorReportActivity))
        }
    }

    /**
     * Only a device still present in the current LiveData list becomes selected; otherwise the
     * previous selection stays but the send button is disabled.
     */
    private fun onClicked(device: DeviceCandidate) {
        val contains = viewModel.devices.value?.contains(device) == true
        if (contains) {
            deviceListAdapter.selectedItem = device
        }
        binding.btnSendLog.isEnabled = contains
        // Rebinds every row so the check mark moves from the previously selected row to the new
        // one.
        deviceListAdapter.notifyDataSetChanged()
    }

    private fun subscribeUi() {
        // Each new list toggles the empty view against the list. For example, an empty list shows
        // emptyView, hides deviceList and, because null is not contained, also clears the
        // selection.
        viewModel.devices.observe(this) { devices ->
            val available = devices.isNotEmpty()
            binding.emptyView.isVisible = !available
            binding.deviceList.isVisible = available

            // If the selected device has been removed from the list,
            // the selection will be removed as well, and the button to send logs will be disabled.
            if (!devices.contains(deviceListAdapter.selectedItem)) {
                deviceListAdapter.selectedItem = null
                binding.btnSendLog.isEnabled = false
            }
            deviceListAdapter.submitList(devices)
        }

        // true continues the chain by requesting the report; false ends it with the Wi-Fi dialog.
        softApViewModel.connected.observe(this) { connected ->
            Timber.tag(TAG).d("softApViewModel connected = $connected")
            if (connected) {
                softApViewModel.requestErrorReport()
            } else {
                progressDialog.dismiss()
                wifiNotConnectedDialog.show()
            }
        }
        softApViewModel.errorReport.observe(this) {
            Timber.tag(TAG).d("softApViewModel errorReport = $it")
            // A null report ends the flow with the error dialog; any other value starts the
            // connectivity check and uploads.
            if (it == null) {
                progressDialog.dismiss()
                errorDialog.show()
            } else {
                sendErrorReport()
            }
        }
    }

    private fun sendErrorReport() {
        // The uploads run only after this connectivity check, which waits up to 60 seconds,
        // succeeds; on error it is logged and the error dialog is shown.
        val connectivity = checkInternetConnectivity(
            timeout = 60,
            unit = TimeUnit.SECONDS,
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        // Errors arrive on the io scheduler, so dialog changes are posted back to the UI thread;
        // on success the three uploads run in this order. The subscription is added to
        // disposables.
        connectivity.subscribeBy({
            Timber.tag(TAG).e(it)
            runOnUiThread {
                progressDialog.dismiss()
                errorDialog.show()
            }
        }, {
            sendWifiInfo()
            sendConnectAppReport()
            sendSpeakerReport(extraMessage = "hexa.log")
        }).addTo(disposables)
    }

    /**
     * Holds the single selection itself; rows compare each item to selectedItem by equality when
     * bound.
     */
    class DeviceListAdapter(private val itemClicked: (device: DeviceCandidate) -> Unit) :
        ListAdapter<DeviceCandidate, DeviceItemViewHolder>(DiffCallback) {

        var selectedItem: DeviceCandidate? = null

        override fun onBindViewHolder(holder: DeviceItemViewHolder, position: Int) {
            val isSelected = getItem(position) == selectedItem
            holder.onBind(getItem(position), isSelected)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.list_item_error_report_speaker, parent, false)
            return DeviceItemViewHolder(itemClicked, view)
        }

        object DiffCallback : DiffUtil.ItemCallback<DeviceCandidate>() {
            /**
             * Rows are matched by ssid and rebound when any other field differs. For example, the
             * same ssid with a changed candidate keeps its row but updates its contents.
             */
            override fun areItemsTheSame(
                oldItem: DeviceCandidate, newItem: DeviceCandidate
            ): Boolean = oldItem.ssid == newItem.ssid

            override fun areContentsTheSame(
                oldItem: DeviceCandidate, newItem: DeviceCandidate
            ): Boolean = oldItem == newItem
        }
    }

    class DeviceItemViewHolder(
        private val onDeviceClicked: (DeviceCandidate) -> Unit,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set on every bind and read at click time, so a click always reports the device currently
         * shown in this row.
         */
        private lateinit var item: DeviceCandidate
        private val title: TextView = itemView.findViewById(R.id.title)
        private val checkView: ImageView = itemView.findViewById(R.id.check)

        /**
         * The text color and the click listener are set once per holder, not on every bind.
         */
        init {
            title.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.textColorPrimary
                )
            )
            itemView.setOnClickListener {
                onDeviceClicked(item)
            }
        }

        fun onBind(device: DeviceCandidate, isSelected: Boolean) {
            item = device
            title.text = device.ssid.value
            checkView.isVisible = isSelected
        }
    }
}
