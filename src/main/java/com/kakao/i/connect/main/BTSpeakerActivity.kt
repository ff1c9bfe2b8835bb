/*
 * Shows the Bluetooth devices known to one remote speaker, chosen by the "AIID" extra, in two
 * lists: bonded devices and devices found during discovery. On resume the activity registers
 * itself with ExternalSpeakerController, connects the KakaoI client, clears both lists and starts
 * discovery after a ping. Device callbacks for other AIIDs are ignored; matching devices go
 * through arrange, which files each one into the list that fits its bond state and re-sorts it.
 * Tapping a row asks the speaker to connect to that device's address, and onPause undoes the
 * registration and connection made in onResume.
 */
package com.kakao.i.connect.main

import android.app.AlertDialog
import android.bluetooth.BluetoothClass
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityBtSpeakerBinding
import com.kakao.i.connect.main.council.ExternalSpeakerController
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.message.BluetoothSpeakerDevice
import com.kakao.i.util.StringUtils
import timber.log.Timber
import kotlin.math.max

class BTSpeakerActivity : BaseActivity(), ExternalSpeakerController.OnBluetoothSpeakerDeviceListener {
    override val tiaraPage: Tiara.Event = Tiara.pageOf("블루투스 연결", "btconnect", "devicesetting")

    /**
     * Hides the bonded list and its title while that adapter has zero items; it only reacts while
     * registered, which is between onResume and onPause, and fires on notifyDataSetChanged, the
     * only notification this class uses.
     */
    private val myDevicesAdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            val itemCount = myDevicesAdapter.itemCount
            binding.myDevices.visibility = if (itemCount == 0) View.GONE else View.VISIBLE
            binding.myDevicesTitle.visibility = if (myDevicesAdapter.itemCount == 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Read from the "AIID" extra in onContentChanged, where a missing extra throws through the
     * non-null assertion; every listener callback compares against it to drop events meant for
     * other speakers.
     */
    lateinit var speakerAiid: String

    private lateinit var myDevicesAdapter: DeviceAdapter
    private lateinit var availableDevicesAdapter: DeviceAdapter

    /**
     * Runs from setContentView inside onCreate, so binding is already assigned here; both adapters
     * are created here, before onResume touches them.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton(null)
        binding.discoveryRestart.setOnClickListener { startDiscovery() }
        availableDevicesAdapter = DeviceAdapter()
        binding.availableDevices.adapter = availableDevicesAdapter
        binding.availableDevices.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        myDevicesAdapter = DeviceAdapter()
        binding.myDevices.adapter = myDevicesAdapter
        binding.myDevices.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        speakerAiid = intent.getStringExtra("AIID")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBtSpeakerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Null or empty device arrays are dropped before switching threads; each remaining device is
     * shown a failure message if needed and then refiled by arrange on the UI thread.
     */
    override fun onDeviceUpdated(aiid: String?, devices: Array<out BluetoothSpeakerDevice>?) {
        if (!TextUtils.equals(speakerAiid, aiid)) {
            Timber.d("this is not my target : %s", aiid)
            return
        }
        if (devices.isNullOrEmpty()) {
            Timber.d("no devices")
            return
        }
        runOnUiThread {
            devices.forEach {
                Timber.d("device updated (%s, %s, %s, %s)", it.address, it.name, it.bondState, it.connectionState)
                CommonUtils.showMessageIfFailed(it, this)
                arrange(it)
            }
        }
    }

    /**
     * Clearing isDiscovering makes getItemCount drop the "searching" placeholder row when no
     * devices were found.
     */
    override fun onDiscoveryFinished(aiid: String?) {
        if (TextUtils.equals(speakerAiid, aiid).not()) {
            return
        }
        runOnUiThread {
            binding.discoveryProgress.visibility = View.GONE
            binding.discoveryRestart.visibility = View.VISIBLE
            availableDevicesAdapter.isDiscovering = false
            availableDevicesAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Both lists restart empty; with isDiscovering set, the available list shows a single
     * placeholder row until the first device arrives.
     */
    override fun onDiscoveryStarted(aiid: String?) {
        if (TextUtils.equals(speakerAiid, aiid).not()) {
            return
        }
        runOnUiThread {
            binding.discoveryProgress.visibility = View.VISIBLE
            binding.discoveryRestart.visibility = View.GONE
            availableDevicesAdapter.devices.clear()
            availableDevicesAdapter.isDiscovering = true
            availableDevicesAdapter.notifyDataSetChanged()
            myDevicesAdapter.devices.clear()
            myDevicesAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The help item logs a click event and opens the help screen; other items fall through to the
     * base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_help -> {
                trackClick {
                    click.copy = "도움말"
                    click.layer("help")
                }
                startActivity(BTSpeakerHelpActivity.newIntent(this))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Mirrors onResume in reverse; resetting the progress view matters because startDiscovery
     * treats a visible progress view as "discovery already running" and would skip the next start.
     */
    override fun onPause() {
        ExternalSpeakerController.removeOnDeviceListener(this)
        KakaoI.getSuite().kakaoIClient.disconnect()
        binding.discoveryProgress.visibility = View.GONE
        binding.discoveryRestart.visibility = View.VISIBLE
        myDevicesAdapter.unregisterAdapterDataObserver(myDevicesAdapterDataObserver)
        super.onPause()
    }

    /**
     * Shows a dialog only for this speaker's AIID.
     */
    override fun onRequestNotDelivered(targetAIID: String?) {
        if (TextUtils.equals(speakerAiid, targetAIID).not()) {
            Timber.d("this is not my target : %s", targetAIID)
            return
        }
        runOnUiThread {
            AlertDialog.Builder(this)
                .setMessage(R.string.btspeaker_request_not_delivered)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show()
        }
    }

    /**
     * The observer is registered before the lists are cleared so the empty bonded section is
     * hidden right away; the listener is added before connecting and discovering so early
     * callbacks reach this activity.
     */
    override fun onResume() {
        super.onResume()
        myDevicesAdapter.registerAdapterDataObserver(myDevicesAdapterDataObserver)
        availableDevicesAdapter.devices.clear()
        availableDevicesAdapter.notifyDataSetChanged()
        myDevicesAdapter.devices.clear()
        myDevicesAdapter.notifyDataSetChanged()
        ExternalSpeakerController.addOnDeviceListener(this)
        KakaoI.getSuite().kakaoIClient.connect()
        startDiscovery()
    }

    /**
     * The progress view's visibility serves as an in-flight flag, so repeated taps on restart
     * start only one ping; after the ping the first callback starts discovery, and the second
     * restores the restart button.
     */
    private fun startDiscovery() {
        runOnUiThread {
            if (binding.discoveryProgress.visibility != View.VISIBLE) {
                binding.discoveryProgress.visibility = View.VISIBLE
                binding.discoveryRestart.visibility = View.GONE
                CommonUtils.runAfterPing(this, speakerAiid, {
                    ExternalSpeakerController.bluetoothStartDiscovery(speakerAiid)
                }, {
                    binding.discoveryProgress.visibility = View.GONE
                    binding.discoveryRestart.visibility = View.VISIBLE
                }, false)
            }
        }
    }

    /**
     * Devices are matched by address, and a device sits in at most one list: bonded goes to "my
     * devices", any other bond state goes to available. For example, an unbonded device at index 2
     * of the available list that reports BONDED is removed there, appended to my devices, and that
     * list is re-sorted. An existing entry is replaced in place so new states show.
     */
    private fun arrange(device: BluetoothSpeakerDevice) {
        val indexInMine = myDevicesAdapter.indexOf(device)
        val indexInAvailable = availableDevicesAdapter.indexOf(device)
        if (device.bondState == BluetoothSpeakerDevice.BondState.BONDED) {
            if (indexInAvailable >= 0) {
                availableDevicesAdapter.devices.removeAt(indexInAvailable)
                availableDevicesAdapter.notifyDataSetChanged()
            }
            when {
                indexInMine < 0 -> {
                    myDevicesAdapter.devices.add(device)
                }
                else -> myDevicesAdapter.devices[indexInMine] = device
            }
            myDevicesAdapter.devices.sortWith(deviceComparator)
            myDevicesAdapter.notifyDataSetChanged()
        } else {
            if (indexInMine >= 0) {
                myDevicesAdapter.devices.removeAt(indexInMine)
                myDevicesAdapter.notifyDataSetChanged()
            }
            when {
                indexInAvailable < 0 -> {
                    availableDevicesAdapter.devices.add(device)
                }
                else -> {
                    availableDevicesAdapter.devices[indexInAvailable] = device
                }
            }
            availableDevicesAdapter.devices.sortWith(deviceComparator)
            availableDevicesAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Two instances share this class; only the available-devices instance ever has isDiscovering
     * set. The activity edits devices directly and must call notifyDataSetChanged itself.
     */
    private inner class DeviceAdapter : RecyclerView.Adapter<DeviceViewHolder>() {

        val devices = ArrayList<BluetoothSpeakerDevice>()

        var isDiscovering: Boolean = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val layoutResId = when {
                viewType == TYPE_BONDED -> {
                    R.layout.external_speaker_bonded_item
                }
                else -> R.layout.external_speaker_unbonded_item
            }
            return DeviceViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
        }

        override fun getItemCount(): Int {
            // While discovering, an empty list still reports one row for the placeholder: 0
            // devices gives 1, 3 devices give 3.
            return if (isDiscovering) max(devices.size, 1) else devices.size
        }

        override fun getItemViewType(position: Int) =
            when {
                // The placeholder row uses the unbonded layout; checking for an empty list first
                // keeps devices[position] from going out of bounds.
                devices.isEmpty() -> TYPE_UNBONDED
                else -> {
                    when (devices[position].bondState) {
                        BluetoothSpeakerDevice.BondState.BONDED -> TYPE_BONDED
                        else -> TYPE_UNBONDED
                    }
                }
            }

        /**
         * Compares addresses, not object identity, so an updated device object finds its old
         * entry; returns -1 when absent.
         */
        fun indexOf(device: BluetoothSpeakerDevice) =
            devices.indexOfFirst { TextUtils.equals(it.address, device.address) }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            // Placeholder binding clears the icon and click listener because the holder may be
            // recycled from a real device row.
            if (isDiscovering && devices.isEmpty()) {
                with(holder.titleView) {
                    text = getString(R.string.searching)
                    setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                holder.itemView.setOnClickListener(null)
                holder.connectedView?.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
                return
            }
            val device = devices[position]
            val address = device.address
            // The address is shown when the name is null or empty.
            var title = when {
                TextUtils.isEmpty(device.name).not() -> device.name
                else -> address
            }
            holder.titleView.text = title
            holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.context, R.color.textColorPrimary))
            val bondState = device.bondState
            val connectionState = device.connectionState
            // A device that is connecting, disconnecting or bonding counts as busy, which shows
            // the spinner and hides the connection label.
            val busy = (BluetoothSpeakerDevice.ConnectionState.CONNECTING == connectionState) ||
                    (BluetoothSpeakerDevice.ConnectionState.DISCONNECTING == connectionState) ||
                    (BluetoothSpeakerDevice.BondState.BONDING == bondState)

            // btClass is a hex string; 0x1F00 masks the major device class
            val majorServiceClass = try {
                // A null btClass or a non-hex string throws, and both fall back to 0, giving the
                // generic icon. Example: "240404" parses to 0x240404, masked to 0x0400, which
                // matches AUDIO_VIDEO and picks the speaker icon.
                device.btClass!!.toInt(radix = 16) and 0x1F00
            } catch (e: Throwable) {
                Timber.e(e)
                0
            }
            val iconResId = when (majorServiceClass) {
                BluetoothClass.Device.Major.COMPUTER -> R.drawable.ico_set_pc
                BluetoothClass.Device.Major.PHONE -> R.drawable.ico_set_phone
                BluetoothClass.Device.Major.AUDIO_VIDEO -> R.drawable.ico_set_speaker
                else -> R.drawable.ico_set_etc
            }
            holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
            // The label reads connected only when the device is both connected and bonded; any
            // other idle state reads disconnected.
            holder.connectedView?.apply {
                when {
                    busy -> visibility = View.GONE
                    connectionState == BluetoothSpeakerDevice.ConnectionState.CONNECTED &&
                            bondState == BluetoothSpeakerDevice.BondState.BONDED -> {
                        visibility = View.VISIBLE
                        setText(R.string.btspeaker_connected)
                    }
                    else -> {
                        visibility = View.VISIBLE
                        setText(R.string.btspeaker_disconnected)
                    }
                }
            }
            // Only bonded rows show the info button, which opens the detail screen for this
            // speaker and device.
            holder.infoButton?.apply {
                visibility = if (bondState == BluetoothSpeakerDevice.BondState.BONDED) View.VISIBLE else View.GONE
                setOnClickListener {
                    trackClick {
                        click.copy = "등록한 기기 상세"
                        click.layer("deviceinfo")
                    }
                    startActivity(
                        BTSpeakerInfoActivity.newIntent(applicationContext, speakerAiid, device)
                    )
                }
            }
            holder.progressBar.visibility = if (busy) View.VISIBLE else View.GONE
            // The click is logged first, then a visible spinner blocks repeat taps. The spinner is
            // shown right away and the label hidden; the second callback restores them, and
            // otherwise the next device update rebinds the row from its real state.
            holder.itemView.setOnClickListener {
                if (bondState == BluetoothSpeakerDevice.BondState.BONDED) {
                    trackClick {
                        click.copy = "등록한 기기"
                        click.layer("device")
                    }
                } else {
                    trackClick {
                        click.copy = "새로운 기기"
                        click.layer("newdevice")
                    }
                }
                if (holder.progressBar.visibility == View.VISIBLE) return@setOnClickListener
                holder.connectedView?.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
                CommonUtils.runAfterPing(this@BTSpeakerActivity, speakerAiid, {
                    ExternalSpeakerController.bluetoothConnect(speakerAiid, device.address)
                }, {
                    holder.connectedView?.visibility = View.VISIBLE
                    holder.progressBar.visibility = View.GONE
                }, false)
            }
            // itemCount includes the placeholder row, so the last visible row never shows a
            // divider.
            holder.divider?.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The optional views are nullable because findViewById returns null in layouts that lack them.
     */
    private class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val progressBar: View = itemView.findViewById(R.id.progress)
        val connectedView: TextView? = itemView.findViewById(R.id.connected)
        val infoButton: View? = itemView.findViewById(R.id.info)
        val divider: View? = itemView.findViewById(R.id.divider)
    }

    companion object {

        /**
         * View types used by getItemViewType and onCreateViewHolder to choose the bonded or
         * unbonded row layout.
         */
        private const val TYPE_UNBONDED = 0x0000

        private const val TYPE_BONDED = 0x0001

        /**
         * The AIID extra set here is required; onContentChanged asserts that it is non-null.
         */
        @JvmStatic
        fun newIntent(context: Context, aiid: String): Intent {
            return Intent(context, BTSpeakerActivity::class.java).apply {
                putExtra("AIID", aiid)
            }
        }

        /**
         * Sorts by name, using the address for unnamed devices, so rows keep the same order they
         * are labelled by in onBindViewHolder.
         */
        private val deviceComparator = Comparator<BluetoothSpeakerDevice> { device, other ->
            StringUtils.compare(
                if (TextUtils.isEmpty(device.name)) device.address else device.name,
                if (TextUtils.isEmpty(other.name)) other.address else other.name,
                true
            )
        }
    }

    /**
     * Assigned in onCreate before setContentView; onContentChanged reads it during that call, so
     * the order of those two lines matters.
     */
    lateinit var binding: ActivityBtSpeakerBinding
}
