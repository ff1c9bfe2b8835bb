/*
 * Changes the given click event in place, setting the network-list copy text and the "networklist"
 * layer.
 */
package com.kakao.i.connect.device.registration

import com.kakao.i.connect.Tiara

internal object NetworkListClickTrackerOne : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "네트워크 목록"
        trackClick.click.layer("networklist")
    }
}
