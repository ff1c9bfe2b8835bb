/*
 * Tags a Tiara event's metadata with the "remoten" type; ConnectClick passes it to eventMeta.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object RemotenMetaType : (Tiara.Event.MetaData) -> Unit {
    override fun invoke(eventMeta: Tiara.Event.MetaData) {
        eventMeta.type = "remoten"
    }
}
