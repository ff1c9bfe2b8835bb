/*
 * Bottom sheet that lists icon and label pairs passed in its arguments and marks the selected
 * index. Tapping a row sends that row's index to callback and then dismisses the sheet.
 * setSelected can move the mark afterwards, but only once onViewCreated has filled checkboxes; an
 * earlier call throws because the lateinit field is not yet set.
 */
package com.kakao.i.connect.device.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.LayoutDeviceSelectBottomSheetBinding
import com.kakao.i.connect.databinding.LayoutItemDeviceSelectBinding
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible

class RnRoutePickerFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "RN-ROUTE-PICKER"
        const val KEY_ITEMS = "KEY_ITEMS"
        const val KEY_SELECTED = "KEY_SELECTED"
    }

    /**
     * Not kept in the arguments, so the host must assign it after creating the fragment; if it is
     * null, a tap only dismisses the sheet.
     */
    var callback: ((Int) -> Unit)? = null

    private lateinit var binding: LayoutDeviceSelectBottomSheetBinding
    private lateinit var checkboxes: Array<View?>

    override fun getTheme() = R.style.BottomSheet

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LayoutDeviceSelectBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvSelectLabel.text = getString(R.string.remoten_route_dlg_message)
        binding.ivClose.onClick {
            dismissAllowingStateLoss()
        }

        // No arguments means index 0; an index outside the list marks no row.
        val selected = arguments?.getInt(KEY_SELECTED) ?: 0
        // A missing value or one of another type gives an empty list, so the sheet shows only its
        // header.
        val items = arguments?.getSerializable(KEY_ITEMS) as? Array<Pair<Int, String>>
            ?: emptyArray()

        // Slot i holds the status view of row i, so setSelected can match indexes directly.
        checkboxes = arrayOfNulls<View>(items.size)
        val inflater = LayoutInflater.from(context)
        items.forEachIndexed { i, (icon, label) ->
            val itemBinding = LayoutItemDeviceSelectBinding.inflate(inflater, binding.llDevices, false)
            itemBinding.tvDeviceName.text = label
            icon.let(itemBinding.ivDevicePhoto::setImageResource)
            (if (i == selected) itemBinding.ivDeviceStatus::visible else itemBinding.ivDeviceStatus::gone).invoke()
            checkboxes[i] = itemBinding.ivDeviceStatus
            itemBinding.root.setOnClickListener {
                callback?.invoke(i)
                dismissAllowingStateLoss()
            }
            binding.llDevices.addView(itemBinding.root)
        }
    }

    /**
     * With three rows, setSelected(2) shows the mark on the third row and hides it on the other
     * two.
     */
    fun setSelected(selected: Int) {
        checkboxes.forEachIndexed { i, v ->
            (if (i == selected) v?.let(View::visible) else v?.let(View::gone))
        }
    }
}
