/*
 * Inflates the find-device list-item view binding; when attachToParent is true and parent is
 * non-null, the inflated root is also added to parent.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemRemotenFindDeviceBinding

internal object FindDeviceItemInflator : (LayoutInflater, ViewGroup?, Boolean) -> ListItemRemotenFindDeviceBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ListItemRemotenFindDeviceBinding =
        ListItemRemotenFindDeviceBinding.inflate(inflater, parent, attachToParent)
}
