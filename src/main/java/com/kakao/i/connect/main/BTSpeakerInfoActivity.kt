/*
 * Shows the actions for one Bluetooth device paired to a speaker: disconnect (offered only while
 * the device is connected) and remove bond. Each click records the pending action, shows a
 * progress dialog and pings the speaker; only if the speaker is online is the command sent through
 * ExternalSpeakerController. Results come back later through the listener callbacks, which ignore
 * other speakers and devices and then either rebuild the list or close the screen. The listener is
 * registered and the client connected in onResume and both are undone in onPause, so results are
 * handled only while the screen is in the foreground.
 */
package com.kakao.i.connect.main

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.council.ExternalSpeakerController
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.message.BluetoothSpeakerDevice
import com.kakao.i.message.BluetoothSpeakerDevice.BondState
import com.kakao.i.message.BluetoothSpeakerDevice.ConnectionState
import timber.log.Timber

class BTSpeakerInfoActivity : BaseSettingListActivity(),
    ExternalSpeakerController.OnBluetoothSpeakerDeviceListener {
    override val tiaraPage: Tiara.Event = Tiara.pageOf(
        "등록한 기기 상세",
        "btdevice",
        "devicesetting"
    )

    private lateinit var speakerAiid: String
    private lateinit var targetAddress: String
    /**
     * Starts from the intent value; after a confirmed disconnect it becomes DISCONNECTED, so the
     * rebuilt list no longer offers the disconnect row.
     */
    private lateinit var targetConnectionState: ConnectionState

    /**
     * The request still waiting for a result; onDeviceUpdated reacts only to a device state that
     * matches it, and the offline path resets it to ACTION_UNDEFINED.
     */
    private var action = ACTION_UNDEFINED

    /**
     * A CONNECTED device gets two rows with a divider between them (disconnect, remove bond); any
     * other state gets only the remove bond row.
     */
    override fun loadItems(): MutableList<SettingsAdapter.ViewInjector<*>> =
        mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            if (targetConnectionState == ConnectionState.CONNECTED) {
                add(SimpleItem(
                    titleRes = R.string.btspeaker_disconnect,
                    action = {
                        trackClick {
                            click.copy = "이 기기 연결 해제"
                            click.layer("disconnect")
                        }

                        action = ACTION_DISCONNECT
                        showProgressDialog()

                        CommonUtils.runAfterPing(
                            this@BTSpeakerInfoActivity,
                            speakerAiid,
                            actionWhenOnline = { ExternalSpeakerController.bluetoothDisconnect(speakerAiid, targetAddress) },
                            actionWhenOffline = { action = ACTION_UNDEFINED; hideProgressDialog() },
                            verbose = false
                        )
                    }
                ))
                add(Divider())
            }

            add(SimpleItem(
                titleRes = R.string.btspeaker_remove_bond,
                action = {
                    trackClick {
                        click.copy = "이 기기 지우기"
                        click.layer("delete")
                    }

                    action = ACTION_UNBOND
                    showProgressDialog()

                    CommonUtils.runAfterPing(
                        this@BTSpeakerInfoActivity,
                        speakerAiid,
                        actionWhenOnline = { ExternalSpeakerController.bluetoothRemoveBond(speakerAiid, targetAddress) },
                        actionWhenOffline = { action = ACTION_UNDEFINED; hideProgressDialog() },
                        verbose = false
                    )
                }
            ))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are set before super.onCreate so the lateinit values exist before the base
        // class runs; the !! and the cast throw if the extras written by newIntent are missing.
        speakerAiid = intent.getStringExtra(EXTRA_SPEAKER_AIID)!!
        targetAddress = intent.getStringExtra(EXTRA_TARGET_ADDRESS)!!
        targetConnectionState = intent.getSerializableExtra(EXTRA_TARGET_CONNECTION_STATE) as ConnectionState

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress dialog is dismissed here so it does not outlive the activity.
        hideProgressDialog()
    }

    override fun onDeviceUpdated(aiid: String?, devices: Array<out BluetoothSpeakerDevice>?) {
        // Callbacks arrive for every speaker; events for any other aiid are logged and dropped.
        if (!TextUtils.equals(speakerAiid, aiid)) {
            Timber.d("this is not my target : %s", aiid)
            return
        }

        // Returns quietly when the list is null or does not contain the target address.
        val targetDevice = devices?.find { it.address == targetAddress } ?: return
        // The UI work is posted to the main thread, whatever thread the callback came on.
        runOnUiThread {
            Timber.d("device updated (%s, %s, %s, %s)", targetDevice.address, targetDevice.name, targetDevice.bondState, targetDevice.connectionState)

            // A failure reported on the device shows its message and stops the wait; the pending
            // action is left unchanged.
            if (CommonUtils.showMessageIfFailed(targetDevice, this@BTSpeakerInfoActivity)) {
                hideProgressDialog()
                return@runOnUiThread
            }

            // Disconnect confirmed: the state is flipped and the list rebuilt, which removes the
            // disconnect row.
            if (action == ACTION_DISCONNECT && targetDevice.connectionState == ConnectionState.DISCONNECTED) {
                targetConnectionState = ConnectionState.DISCONNECTED
                hideProgressDialog()
                reloadItems()
                return@runOnUiThread
            }

            // Unbond confirmed: the device is no longer registered, so the screen closes.
            if (action == ACTION_UNBOND && targetDevice.bondState == BondState.UNBONDED) {
                finish()
                return@runOnUiThread
            }
        }
    }

    /**
     * Sent when a disconnect finds nothing connected; the wait ends and the user is told it was
     * skipped.
     */
    override fun onNoConnectedDevice(aiid: String?) {
        if (!TextUtils.equals(speakerAiid, aiid)) {
            Timber.d("this is not my target : %s", aiid)
            return
        }

        runOnUiThread {
            hideProgressDialog()
            AlertDialog.Builder(this)
                .setMessage(R.string.btspeaker_disconnection_skipped)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show()
        }
    }

    override fun onPause() {
        ExternalSpeakerController.removeOnDeviceListener(this)
        KakaoI.getSuite().kakaoIClient.disconnect()
        super.onPause()
    }

    /**
     * Unlike onNoConnectedDevice, this only shows a message and leaves the progress dialog open.
     */
    override fun onRequestNotDelivered(aiid: String?) {
        if (!TextUtils.equals(speakerAiid, aiid)) {
            Timber.d("this is not my target : %s", aiid)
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

    override fun onResume() {
        super.onResume()
        ExternalSpeakerController.addOnDeviceListener(this)
        KakaoI.getSuite().kakaoIClient.connect()
    }

    companion object {
        private const val EXTRA_SPEAKER_AIID = "speakerAiid"
        private const val EXTRA_TARGET_ADDRESS = "targetAddress"
        private const val EXTRA_TARGET_CONNECTION_STATE = "targetConnectionState"

        /**
         * Codes for the action field; only ACTION_DISCONNECT and ACTION_UNBOND have handlers in
         * onDeviceUpdated.
         */
        private const val ACTION_UNDEFINED = -1
        private const val ACTION_DISCONNECT = 0
        private const val ACTION_UNBOND = 1

        fun newIntent(context: Context, speakerAiid: String, device: BluetoothSpeakerDevice) = Intent(context, BTSpeakerInfoActivity::class.java).apply {
            // Falls back to the address when the device has no usable name
            putExtra("TITLE", if (device.name.isNullOrBlank()) device.address else device.name)

            // The keys match those read in onCreate; the connection state travels as a
            // Serializable and is cast back there.
            putExtra(EXTRA_SPEAKER_AIID, speakerAiid)
            putExtra(EXTRA_TARGET_ADDRESS, device.address)
            putExtra(EXTRA_TARGET_CONNECTION_STATE, device.connectionState)
        }
    }
}
