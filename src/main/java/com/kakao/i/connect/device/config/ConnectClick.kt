/*
 * Fills in a Tiara click event for the connect attempt and tags its metadata through
 * RemotenMetaType.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object ConnectClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        with(trackClick) {
            click.copy = "연결 시도하기"
            click.layer("connect")
            eventMeta(RemotenMetaType)
        }
    }
}
