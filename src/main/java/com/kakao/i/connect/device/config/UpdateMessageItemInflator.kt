/*
 * Inflates the update-message list-item view binding, so it can be passed wherever a
 * (LayoutInflater, ViewGroup?, Boolean) binding factory is expected.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemRemotenUpdateBinding

internal object UpdateMessageItemInflator : (LayoutInflater, ViewGroup?, Boolean) -> ListItemRemotenUpdateBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ListItemRemotenUpdateBinding =
        ListItemRemotenUpdateBinding.inflate(inflater, parent, attachToParent)
}
