/*
 * Inflates the battery list-item view binding; as a function object, it can be passed wherever a
 * (LayoutInflater, ViewGroup?, Boolean) binding factory is expected.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemRemotenBatteryBinding

internal object BatteryItemInflator : (LayoutInflater, ViewGroup?, Boolean) -> ListItemRemotenBatteryBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ListItemRemotenBatteryBinding =
        ListItemRemotenBatteryBinding.inflate(inflater, parent, attachToParent)
}
