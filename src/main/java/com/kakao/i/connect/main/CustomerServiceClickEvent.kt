/*
 * Sets a Tiara click event's copy to a fixed label and its layers to sidemenu and customerservice.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object CustomerServiceClickEvent : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = "고객센터"
        it.click.layer("sidemenu", "customerservice")
    }
}
