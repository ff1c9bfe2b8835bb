/*
 * Exposes the device-control list item binding's inflate method as a plain function object,
 * passing the inflater, the nullable parent and the attach flag straight through.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemDeviceControlBinding

/**
 * The wildcard suppression keeps the JVM signature of this function type exact, so Java callers
 * see the concrete parameter and return types.
 */
internal object DeviceControlBindingInflater : (
    @JvmSuppressWildcards LayoutInflater,
    @JvmSuppressWildcards ViewGroup?,
    Boolean,
) -> @JvmSuppressWildcards ListItemDeviceControlBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): ListItemDeviceControlBinding {
        return ListItemDeviceControlBinding.inflate(inflater, parent, attachToParent)
    }
}
