/*
 * Inflates the talk-receiver list-item view binding; when attachToParent is true and parent is
 * non-null, the inflated root is also added to parent.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemSimpleTalkReceiverBinding

internal object TalkReceiverItemInflator : (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleTalkReceiverBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ListItemSimpleTalkReceiverBinding =
        ListItemSimpleTalkReceiverBinding.inflate(inflater, parent, attachToParent)
}
