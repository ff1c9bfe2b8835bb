/*
 * Lists Bluetooth accessories found by a scan and connects to the one the user taps. Intent extras
 * choose between a general accessory scan and a MiniLink scan of one device type, and initData
 * turns them into the page texts. onStart registers a Bluetooth state receiver and then either
 * asks for Bluetooth to be turned on or starts the scan. Each accessory found goes into
 * availableDevices, and reloadItems rebuilds the rows through loadItems. A tap sets
 * connectingDevice, which shows a spinner and blocks other taps until the connection completes or
 * fails; onStop stops the scan and unregisters the receiver.
 */
package com.kakao.i.connect.device.config

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.handler.MiniLinkInterfaceHandler
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleLink
import com.kakao.i.connect.databinding.ListItemScannedAccessoryBinding
import com.kakao.i.connect.device.registration.BluetoothOnActivity
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class AccessoryActivity : BaseSettingListActivity() {

    companion object {
        /**
         * Request code for BluetoothOnActivity, used both from onStart and from the receiver; a
         * cancelled result finishes this screen.
         */
        private const val REQUEST_BT_ON_FOR_ACCESSORY = 417
        /**
         * Request code for the READ_PHONE_STATE request in onCreate; no result handler for it is
         * defined in this class.
         */
        private const val REQUEST_RUNTIME_PERMISSION = 418
        private const val TAG = "AccessoryActivity"

        private const val EXTRA_IS_MINI_LINK = "com.kakao.i.accessory.EXTRA_IS_MINI_LINK"
        private const val MINILINK_TYPE = "com.kakao.i.connect.device.config.extra.MINILINK_TYPE"

        /**
         * A null type is stored as a null extra, and initData then falls back to MINILINK.
         */
        fun newIntent(context: Context, isMiniLink: Boolean = false, type: MiniLinkDevice.Type? = null): Intent =
            Intent(context, AccessoryActivity::class.java)
                .putExtra(EXTRA_IS_MINI_LINK, isMiniLink)
                .putExtra(MINILINK_TYPE, type)

        private val logger get() = Timber.tag(TAG)
    }

    /**
     * String resource ids for the MiniLink scan title, the subtitle and the "device not found"
     * link text.
     */
    data class AccessoryData(val title: Int, val desc: Int, val notFoundDesc: Int)


    /**
     * Set in initData; loadItems hides any MiniLink device whose type differs from it.
     */
    lateinit var minilinkType: MiniLinkDevice.Type
    /**
     * Per-type texts; initData falls back to the MINILINK entry when a type has none.
     */
    private val dataList = mapOf(
        MiniLinkDevice.Type.MINILINK to AccessoryData(
            R.string.remoten_scan_title, R.string.remoten_scan_desc, R.string.remoten_when_device_not_found
        ),
        MiniLinkDevice.Type.MINILINKSOM to AccessoryData(
            R.string.minilinksom_kongsuni_scan_title, R.string.minilinksom_kongsuni_scan_desc, R.string.minilinksom_kongsuni_when_device_not_found
        )
    )

    lateinit var currAccessoryData: AccessoryData

    private var isMiniLink = false
    /**
     * LinkedHashSet keeps discovery order and drops an accessory that is reported again and
     * compares equal; it is cleared whenever a scan starts or stops.
     */
    private val availableDevices = LinkedHashSet<AbsAccessory>()
    /**
     * Non-null only while a connection attempt runs; rows compare their own device with it to
     * decide between spinner and arrow, and it is cleared on completion or error.
     */
    private var connectingDevice: BluetoothDevice? = null
    /**
     * Reacts only to adapter state changes; it is registered in onStart and unregistered in
     * onStop.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
                val currState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)

                // Entering ON restarts the scan. Entering OFF asks the user to re-enable Bluetooth
                // with the same request code, so cancelling that prompt finishes the screen.
                if (prevState != BluetoothAdapter.STATE_ON && currState == BluetoothAdapter.STATE_ON) {
                    startScan()
                } else if (prevState != BluetoothAdapter.STATE_OFF && currState == BluetoothAdapter.STATE_OFF) {
                    startActivityForResult(BluetoothOnActivity.newIntent(this@AccessoryActivity), REQUEST_BT_ON_FOR_ACCESSORY)
                }

            }
        }
    }

    /**
     * Runs from onContentChanged, so the lateinit fields are set once the layout is in place.
     */
    private fun initData() {
        isMiniLink = intent.getBooleanExtra(EXTRA_IS_MINI_LINK, false)
        // A missing extra defaults to MINILINK, so the cast only sees a Type value.
        minilinkType = (intent.getSerializableExtra(MINILINK_TYPE) ?: MiniLinkDevice.Type.MINILINK)
            as MiniLinkDevice.Type

        // Page metadata type follows the device type; the when has no else branch, so it must
        // cover every Type value.
        updatePage(false) {
            pageMeta {
                type = when (minilinkType) {
                    MiniLinkDevice.Type.MINILINK -> "minilink"
                    MiniLinkDevice.Type.MINILINKSOM -> "kongsuni"
                }
            }
        }
        currAccessoryData = dataList[minilinkType] ?: dataList[MiniLinkDevice.Type.MINILINK]!!
        // Non-MiniLink scans use the general accessory strings whatever minilinkType is.
        title =
            if (isMiniLink) getString(currAccessoryData.title)
            else getString(R.string.accessory_scan_title)
        setSubtitle(
            if (isMiniLink) getString(currAccessoryData.desc)
            else getString(R.string.accessory_scan_desc))
    }

    /**
     * Clearing and reloading first makes the list show the "searching" row until the first result.
     * Each found accessory is added and triggers a rebuild, and a scan error is shown as a toast
     * on the UI thread.
     */
    private fun startScan() {
        // clear cached data
        availableDevices.clear()
        reloadItems()
        AccessoriesManager.startScan(isMiniLink, {
            availableDevices.add(it)
            reloadItems()
        }, {
            runOnUiThread {
                Toast.makeText(this, "에러 ${it.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Clears the list too, so a restart in onStart begins from an empty set.
     */
    private fun stopScan() {
        // clear cached data
        availableDevices.clear()
        reloadItems()
        AccessoriesManager.stopScan()
    }

    /**
     * Analytics page chosen by isMiniLink; only the accessory page carries the "sena" meta type.
     */
    override val tiaraPage: Tiara.Event
        get() =
            if (isMiniLink) Tiara.pageOf("미니링크 시리즈 헤카앱에 연결", "minilinkxconnect", "MiniLinkX")
            else Tiara.pageOf("연결할 액세서리 목록", "accessory_list", "accessory") {
                pageMeta {
                    type = "sena"
                }
            }

    /**
     * Only the Bluetooth prompt is handled here: a cancel finishes the screen, because scanning
     * needs Bluetooth.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_BT_ON_FOR_ACCESSORY -> if (resultCode == Activity.RESULT_CANCELED) finish()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Below Android P the dialog offers the system update settings. It does not stop the scan
        // that onStart starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AlertDialog.Builder(this)
                .setTitle(R.string.remoten_not_supported_os_title)
                .setMessage(R.string.remoten_not_supported_os_desc)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    try {
                        // This settings action may not resolve on every device, so a failure is
                        // logged instead of crashing.
                        startActivity(Intent("android.settings.SYSTEM_UPDATE_SETTINGS"))
                    } catch (e: Throwable) {
                        logger.e(e)
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.READ_PHONE_STATE),
                    REQUEST_RUNTIME_PERMISSION
                )
            }
    }

    /**
     * Builds the device rows first, then the guide links that match the scan mode.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = ArrayList<SettingsAdapter.ViewInjector<*>>()
        // An empty set maps to null, which shows a single "searching" row.
        val devices = if (availableDevices.isEmpty()) null else availableDevices
        if (devices != null) {
            var miniLinkIndex = 0
            // MiniLink devices of another type are skipped, and miniLinkIndex counts the rows
            // actually shown. Example: the set holds only one MINILINKSOM device while
            // minilinkType is MINILINK. Index 0 is skipped, miniLinkIndex is still 0 and 0 equals
            // size minus 1, so one "searching" row is added.
            devices.forEachIndexed { index, accessory ->
                if (accessory is MiniLinkDevice && accessory.miniLinkDeviceType != minilinkType) {
                    if (miniLinkIndex == 0 && index == devices.size - 1) {
                        items.add(
                            SimpleItem(
                                title = getString(R.string.searching),
                                titleColor = R.color.textColorSecondary
                            )
                        )
                    }
                } else {
                    if (index > 0) items.add(Divider())
                    items.add(ScannedAccessoryItem(accessory))
                    miniLinkIndex++
                }
            }
        } else {
            items.add(
                SimpleItem(
                    title = getString(R.string.searching),
                    titleColor = R.color.textColorSecondary
                )
            )
        }

        // Accessory mode gets one guide link. MiniLink mode gets a margin, a serial-number link
        // for MINILINK only, and the per-type "not found" link.
        if (!isMiniLink) {
            items.add(SimpleLink(R.string.accessory_scan_guide, verticalPaddingDp = 12) {
                trackClick {
                    click.copy = "내 액세서리를 찾지 못할 때"
                    click.layer("guide")
                }
                startActivity(Intent(this, AccessoryScanGuideActivity::class.java))
            })
        } else {
            items.add(Margin(6))
            if (minilinkType == MiniLinkDevice.Type.MINILINK) {
                items.add(SimpleLink(R.string.remoten_where_serial_number, verticalPaddingDp = 6) {
                    trackClick {
                        click.copy = "시리얼 넘버 확인하기"
                        click.layer("guide")
                    }
                    startActivity(RnGuideActivity.newIntent(this, RnGuideActivity.Type.FIND_SERIAL))
                })
            }
            items.add(SimpleLink(currAccessoryData.notFoundDesc, verticalPaddingDp = 6) {
                trackClick {
                    click.copy = "내 미니링크 시리즈를 찾지 못할때"
                    click.layer("guide")
                }
                startActivity(
                    RnGuideActivity.newIntent(
                        this,
                        RnGuideActivity.Type.SCAN_DEVICE,
                        minilinkType
                    )
                )
            })
        }
        return items
    }

    /**
     * The receiver is registered before the check, so a later Bluetooth change is caught either
     * way.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            startActivityForResult(BluetoothOnActivity.newIntent(this), REQUEST_BT_ON_FOR_ACCESSORY)
        } else {
            startScan()
        }
    }

    /**
     * Stopping the scan also empties the list; the receiver is dropped so it cannot restart a scan
     * while the screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        stopScan()
        unregisterReceiver(receiver)
    }

    /**
     * One scanned accessory row; it reads and writes the activity's connectingDevice to coordinate
     * taps across rows.
     */
    private inner class ScannedAccessoryItem constructor(private val accessory: AbsAccessory) :
        SettingsAdapter.ViewInjector<ListItemScannedAccessoryBinding> {

        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemScannedAccessoryBinding =
            ListItemScannedAccessoryBinding::inflate

        override fun inject(binding: ListItemScannedAccessoryBinding) = with(binding) {
            val context = root.context
            val displayName = accessory.displayName
            titleView.text = displayName
            val messageView = this.messageView
            if (isMiniLink) {
                messageView.visible()
                // A MiniLink device already known to AccessoriesManager with the same Bluetooth
                // device is labelled "re-register required"; any other device is labelled "newly
                // found".
                val isRegisteredDevice = AccessoriesManager.miniLinkDevices.any {
                    it.bluetoothDevice == accessory.bluetoothDevice
                }
                messageView.setText(getString(if (isRegisteredDevice) R.string.device_re_register_required else R.string.device_newly_found))

            } else {
                messageView.gone()
            }

            showUi(binding, connectingDevice == accessory.bluetoothDevice)

            // Rows get a click listener only while no connection runs; the reloadItems after a tap
            // rebinds every row, which removes the listeners until connectingDevice is cleared.
            if (connectingDevice == null) {
                root.setOnClickListener {

                    (context as? TiaraPage)?.trackClick {
                        if (isMiniLink) {
                            click.copy = "미니링크 시리즈"
                            click.layer("minilinkxlist")
                        } else {
                            click.copy = "액세서리"
                            click.layer("accessory")
                        }
                    }
                    // Guards against a second tap that arrives before the rebind removes the
                    // listener.
                    if (connectingDevice != null) return@setOnClickListener
                    // Set before connecting, so this row shows its spinner both now and after the
                    // rebind.
                    connectingDevice = accessory.bluetoothDevice
                    showUi(binding, connectingDevice == accessory.bluetoothDevice)
                    val miniLinkType = (accessory as? MiniLinkDevice)?.miniLinkDeviceType
                    // For MINILINKSOM a discovery request with the type's endpoint and the device
                    // id is sent before connecting.
                    if (miniLinkType == MiniLinkDevice.Type.MINILINKSOM) {
                        MiniLinkInterfaceHandler.sendDiscoveryRequested(
                            null,
                            miniLinkType.endpointType,
                            (accessory as MiniLinkDevice).deviceId)
                    }
                    // Both callbacks are moved to the main thread before they touch views or start
                    // activities.
                    AccessoriesManager.connect(accessory, null, true, false, false, onComplete = {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Callbacks are removed before the done screen opens with the
                            // accessory and its MiniLink type (null for other accessories); then
                            // this screen finishes.
                            AccessoriesManager.removeConnectorCallbacks(accessory)
                            startActivity(AccessoryDoneActivity.newIntent(context, accessory, miniLinkType))
                            finish()
                            connectingDevice = null
                        }
                    }, onError = {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // On error the row returns to its arrow, and for a non-quiet error a
                            // dialog is shown with MiniLink- or accessory-specific text.
                            AccessoriesManager.removeConnectorCallbacks(accessory)
                            showUi(binding, false)
                            // An BleDisconnectedException error whose state is 0 is only logged at debug level, with no
                            // dialog. connectingDevice is still cleared below.
                            if (it is BleDisconnectedException && it.state == 0) logger.d("$displayName disconnected successfully")
                            else {
                                // No dialog is built while the activity is finishing, since its
                                // window is going away.
                                if (!isFinishing) {
                                    AlertDialog.Builder(context).apply {
                                        if (isMiniLink) {
                                            setTitle(R.string.remoten_connect_fail_title)
                                            setMessage(if (miniLinkType == MiniLinkDevice.Type.MINILINKSOM) R.string.minilinksom_kongsuni_connect_fail_desc else R.string.remoten_connect_fail_desc)
                                        } else {
                                            setTitle(R.string.accessory_connect_failed)
                                            setMessage(context.getString(R.string.accessory_connect_failed_message, displayName))
                                        }
                                    }
                                        .setPositiveButton(R.string.confirm, null)
                                        .show()
                                }
                            }

                            logger.e(it)
                            // Clearing and reloading gives every row its click listener back so
                            // the user can retry.
                            connectingDevice = null
                            reloadItems()
                        }
                    })
                    reloadItems()
                }
            } else {
                root.setOnClickListener(null)
            }
        }

        /**
         * Spinner and arrow are mutually exclusive: an active row shows only the progress bar.
         */
        private fun showUi(binding: ListItemScannedAccessoryBinding, active: Boolean) {
            binding.progressBar.apply {
                if (active) {
                    visible()
                } else {
                    gone()
                }
            }

            binding.arrowView.apply {
                if (active) {
                    gone()
                } else {
                    visible()
                }
            }
        }
    }
}
