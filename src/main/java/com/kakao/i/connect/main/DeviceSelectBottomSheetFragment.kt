/*
 * Shows a bottom sheet that lists the user's devices and leaves selection to subclasses. Through
 * isDeviceSelected they decide which rows carry the selected mark, and through onDeviceClicked
 * what a tap does. Once the view exists, onViewCreated subscribes to devicesStream, splits the
 * list into single devices, builds one row per device and appends each row to llDevices in
 * emission order. Hosts hear about the close button through onClose and about any dismissal
 * through onDismiss.
 */
package com.kakao.i.connect.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.appserver.getApi
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceList
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.LayoutDeviceSelectBottomSheetBinding
import com.kakao.i.connect.databinding.LayoutItemDeviceSelectBinding
import com.kakao.i.connect.util.extension.onClick
import com.squareup.picasso.Picasso
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.Single

abstract class DeviceSelectBottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var bindingHolder: LayoutDeviceSelectBottomSheetBinding

    /**
     * Reading this before onCreateView has run throws, because the lateinit holder is still unset.
     */
    protected val binding get() = bindingHolder
    /**
     * Defaults to true, so every row is tappable unless a subclass turns this off.
     */
    protected open val offlineDeviceSelectable: Boolean = true

    abstract fun onDeviceClicked(device: Device)
    abstract fun isDeviceSelected(device: Device): Boolean

    private val disposables = CompositeDisposable()

    override fun getTheme() = R.style.BottomSheet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingHolder = LayoutDeviceSelectBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops rows from being added after the view is gone.
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.onClick {
            onClose?.invoke()
            dismissAllowingStateLoss()
        }

        // An error anywhere in this chain, whether fetching the list or building a row, dismisses
        // the sheet.
        devicesStream()
            .flatMapObservable { Observable.fromIterable(it.devices) }
            .map { createDeviceItemView(it) }
            .subscribeBy(onError = {
                dismissAllowingStateLoss()
            }) {
                addDeviceView(it)
            }.addTo(disposables)
    }

    private fun createDeviceItemView(device: Device): View {
        val deviceItemBinding = LayoutItemDeviceSelectBinding.inflate(layoutInflater, binding.llDevices, false)
        // With no photo URL, the image view keeps whatever its layout sets.
        device.productType.photoUrl?.let {
            Picasso.get().load(it).into(deviceItemBinding.ivDevicePhoto)
        }
        deviceItemBinding.tvDeviceName.text = device.deviceProfile.name

        if (isDeviceSelected(device)) {
            deviceItemBinding.ivDeviceStatus.visibility = View.VISIBLE
            // Selected rows put the selected label before the button description so that screen
            // readers announce the state.
            deviceItemBinding.root.contentDescription =
                getString(R.string.cd_selected) + getString(R.string.cd_button, deviceItemBinding.tvDeviceName.text)
        } else {
            deviceItemBinding.ivDeviceStatus.visibility = View.GONE
            deviceItemBinding.root.contentDescription =
                getString(R.string.cd_button, deviceItemBinding.tvDeviceName.text)
        }
        // Example: with the flag false, a device whose isAlive is false gets no listener and falls
        // to the dimmed branch.
        if (offlineDeviceSelectable || device.isAlive) {
            deviceItemBinding.root.setOnClickListener { onDeviceClicked(device) }
        } else {
            // Offline devices are shown dimmed and cannot be picked
            deviceItemBinding.tvDeviceName.setTextColor(
                ContextCompat.getColor(deviceItemBinding.root.context, R.color.colorVerificationCodeInactive)
            )
            deviceItemBinding.ivDevicePhoto.alpha = 0.3f
        }
        return deviceItemBinding.root
    }

    /**
     * An index of -1 appends the row at the end; any other value inserts it at that position, so
     * subclasses can place extra rows.
     */
    protected fun addDeviceView(view: View, index: Int = -1) {
        if (index == -1) binding.llDevices.addView(view) else binding.llDevices.addView(view, index)
    }

    /**
     * Open so that subclasses can supply the list from somewhere other than getApi().getDevices().
     */
    open fun devicesStream(): Single<DeviceList> = getApi().getDevices()

    var onClose: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    /**
     * Runs on every dismissal, including the close button's, so there onClose is followed by
     * onDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}
