/*
 * Changes the given click event in place, setting the same copy text and layer as
 * NetworkListClickTrackerOne.
 */
package com.kakao.i.connect.device.registration

import com.kakao.i.connect.Tiara

internal object NetworkListClickTrackerTwo : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "네트워크 목록"
        trackClick.click.layer("networklist")
    }
}
