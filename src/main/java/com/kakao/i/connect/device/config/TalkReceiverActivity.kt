/*
 * Shows and edits the Talk favorite receiver of one mini-link device. newIntent packs the device
 * into extras; onContentChanged, which runs inside setContentView in onCreate, turns those extras
 * back into a device or finishes the activity. onResume attaches a connection listener, wires the
 * receiver row, and zips the account-link state with the receiver's profile into Data, which
 * updateUi renders. onPause disposes that request and detaches the listener. A receiver chosen in
 * TalkFriendsListActivity comes back through onActivityResult and is written to the device.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.ConnectionStateChangeListener
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityTalkReceiverBinding
import com.kakao.i.connect.service.AccountLinkUtils
import com.kakao.i.connect.util.AppUtils
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.kakao.sdk.partner.user.model.PartnerUser
import com.squareup.picasso.Picasso
import arrow.core.flatMap
import arrow.core.right
import arrow.core.rightIfNotNull
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class TalkReceiverActivity : BaseActivity() {

    companion object {

        private const val TAG = "TalkReceiverActivity"

        /**
         * Ties the friend-list launch in onResume to the check in onActivityResult; results under
         * any other code are ignored.
         */
        private const val REQUEST_CODE = 417

        /**
         * The extra keys must match the ones read in onContentChanged and onActivityResult. The
         * owner id is added only for a RemoteMiniLinkDevice, because a local device is found again
         * by serial alone.
         */
        fun newIntent(context: Context, miniLinkDevice: MiniLinkDevice): Intent {
            return Intent(context, TalkReceiverActivity::class.java)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_SERIAL", miniLinkDevice.serialNumber)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE", miniLinkDevice.type)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", miniLinkDevice.isLocal)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_FAVORITE_RECEIVER", miniLinkDevice.talkFavoriteReceiver).apply {
                    if (miniLinkDevice is RemoteMiniLinkDevice) {
                        putExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_ID", miniLinkDevice.ownerId)
                    }
                }
        }
    }

    /**
     * Snapshot built in onResume. A null or blank receiverTitle makes updateUi show the empty
     * state even when a thumbnail is present.
     */
    private data class Data(
        val isTalkUser: Boolean,
        val receiverTitle: String?,
        val receiverThumbnail: String?
    )

    private val connectionListener = object : ConnectionStateChangeListener {
        override fun onConnectionStateChanged(accessory: AbsAccessory, state: Int) {
            Timber.tag(TAG).d("TalkReceiverActivity onConnectionStateChanged() $state")
        }

        /**
         * After unpairing there is no device left to configure, so the user is sent back to the
         * device list.
         */
        override fun onUnpaired(accessory: AbsAccessory) {
            Timber.tag(TAG).d("TalkReceiverActivity onUnpaired()")
            AppUtils.goDeviceListActivity(this@TalkReceiverActivity)
        }
    }

    private lateinit var binding: ActivityTalkReceiverBinding
    private var miniLinkDevice: MiniLinkDevice? = null
    /**
     * Stays null until the zip in onResume emits, and is reset to null on error. A null value
     * renders the empty state and sends a row click down the non-Talk path, since null is not
     * true.
     */
    private var data: Data? = null
    private var disposable: io.reactivex.disposables.Disposable? = null

    private fun updateUi(device: MiniLinkDevice) {
        binding.run {
            // For example, a receiverTitle of "" falls through to the empty-state branch below.
            data?.takeIf { !it.receiverTitle.isNullOrBlank() }?.let { info ->
                descNone.gone()
                profile.visible()
                // An empty thumbnail is mapped to null because Picasso rejects an empty path but
                // treats null as a request to show only the placeholder.
                Picasso.get()
                    .load(info.receiverThumbnail?.takeIf { it.isNotEmpty() })
                    .placeholder(R.drawable.image_placeholder)
                    .into(profile)
                nickname.visible()
                nickname.text = info.receiverTitle
                deleteReceiver.visible()
                deleteReceiver.setOnClickListener {
                    this@TalkReceiverActivity.let { activity ->
                        AlertDialog.Builder(activity)
                            .setTitle(R.string.remoten_delete_confirm_title)
                            .setMessage(R.string.remoten_delete_confirm_msg)
                            .setPositiveButton(R.string.delete) { _, _ ->
                                device.updateTalkFavoriteReceiver(null)
                                // Keeps isTalkUser and clears the receiver locally, so the
                                // recursive updateUi switches to the empty state without
                                // refetching.
                                data = Data(
                                    isTalkUser = info.isTalkUser,
                                    receiverTitle = null,
                                    receiverThumbnail = null
                                )
                                updateUi(device)
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                    }
                }
            } ?: run {
                descNone.visible()
                profile.gone()
                nickname.gone()
                deleteReceiver.gone()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only RESULT_OK writes the receiver; a cancel leaves it untouched. The screen is not
        // redrawn here, because onResume runs after this and refetches the profile.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            miniLinkDevice?.updateTalkFavoriteReceiver(intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_FAVORITE_RECEIVER"))
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton(null)
        // Local devices are looked up by serial; remote ones are built from the intent extras.
        val result = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_SERIAL").rightIfNotNull {
            IllegalStateException("accessory's serial is not specified...")
        }.flatMap { serial: String ->
            if (intent?.getBooleanExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", true) == true) {
                AccessoriesManager.miniLinkOfSerial(serial).rightIfNotNull {
                    IllegalStateException("cannot find mini link with serial $serial")
                }
            } else {
                // A missing type extra falls back to MINILINK. The owner id is made non-null with
                // orEmpty.
                RemoteMiniLinkDevice().also { device ->
                    device.miniLinkDeviceType = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE")?.let { type ->
                        MiniLinkDevice.Type.findByEndpointType(type)
                    } ?: MiniLinkDevice.Type.MINILINK
                    device.serialNumber = serial
                    device.ownerId = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_ID").orEmpty()
                    device.talkFavoriteReceiver = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_FAVORITE_RECEIVER")
                }.right()
            }
        }
        // On Left the error wraps its cause and the activity finishes. miniLinkDevice stays null,
        // so onResume returns early.
        when (result) {
            is arrow.core.Either.Right -> miniLinkDevice = result.b
            is arrow.core.Either.Left -> {
                val e = result.a
                showError(IllegalStateException("accessory is not specified...", e))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTalkReceiverBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onPause() {
        // Disposed before anything else so a late profile response cannot touch the UI after the
        // pause. Removing the listener keeps an unpair while paused from navigating away.
        disposable?.dispose()
        super.onPause()
        miniLinkDevice?.minusAssign(connectionListener)
    }

    override fun onResume() {
        super.onResume()
        // With no resolved device nothing is wired, neither the listener, the click handler nor
        // the fetch.
        val miniLinkDevice = this.miniLinkDevice ?: return
        // The check prevents registering the same listener twice across pause and resume cycles.
        if (!miniLinkDevice.containsConnectionListener(connectionListener)) {
            miniLinkDevice.plusAssign(connectionListener)
        }
        binding.registeredReceiver.setOnClickListener {
            // Branches on the cached Data. Talk users open the friend list for a result; anyone
            // else gets the request below.
            if (data?.isTalkUser == true) {
                startActivityForResult(
                    TalkFriendsListActivity.newIntent(this, miniLinkDevice),
                    REQUEST_CODE
                )
            } else {
                // Runs the request on the io scheduler and shows its dialog on the main thread.
                // The subscription is kept in disposables, not in the disposable field, so onPause
                // does not cancel it.
                ya.b_2.c(com.kakao.sdk.user.rx.RxUserApiClientKt.a(com.kakao.sdk.user.UserApiClient.d), null, false)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        { user: PartnerUser ->
                            user.b().also { account ->
                                val email = account?.b()
                                val nickname = account?.c()?.a()
                                val thumbnail = account?.c()?.b()
                                Timber.i("사용자 정보 요청 성공" +
                                        "\n회원번호: ${user.a()}" +
                                        "\n이메일: $email" +
                                        "\n닉네임: $nickname" +
                                        "\n프로필사진: $thumbnail")
                                AlertDialog.Builder(this)
                                    .setTitle(R.string.not_talk_user_title)
                                    .setMessage(getString(R.string.not_talk_user, account?.a().orEmpty()))
                                    .setPositiveButton(R.string.confirm, null)
                                    .create().show()
                            }
                        },
                        {
                            // A failure is only logged; the user sees no dialog.
                            Timber.e("사용자 정보 요청 실패, ${it ?: Exception("TalkReceiverActivity onSessionClosed")}")
                        }
                    ).let { it.addTo(disposables) }
            }
        }
        // Cancels the fetch from an earlier resume so two requests are never in flight together.
        disposable?.dispose()
        // Waits for both sources. For example, isTalkUser true and profile ("A", null) give
        // Data(true, "A", null). If either source fails, the error branch runs instead.
        disposable = io.reactivex.Single.zip(
                AccountLinkUtils.getCompletedAccountLink("talk").map { accountLink -> accountLink.isTalkUser },
                io.reactivex.Single.defer {
                    // defer reads talkFavoriteReceiver at subscription time. A null or blank
                    // receiver yields (null, null) without a network call.
                    miniLinkDevice.talkFavoriteReceiver.takeUnless { it.isNullOrBlank() }?.let {
                        connectApi.getTalkProfile(it).map { profile ->
                            val receiver = profile.result?.receiver
                            receiver?.title to receiver?.imageUrl
                        }
                    } ?: io.reactivex.Single.just<Pair<String?, String?>>(null to null)
                },
                { isTalkUser: Boolean, profile: Pair<String?, String?> ->
                    Data(isTalkUser, profile.first, profile.second)
                }
            ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(
            { error ->
                showError(error)
                // On error the cached data is cleared, so the screen falls back to the empty
                // state.
                data = null
                updateUi(miniLinkDevice)
            },
            { data ->
                this.data = data
                updateUi(miniLinkDevice)
            }
        )
    }

}
