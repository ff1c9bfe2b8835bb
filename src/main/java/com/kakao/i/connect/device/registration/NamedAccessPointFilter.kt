/*
 * Keeps access points whose name is non-null and not just whitespace.
 */
package com.kakao.i.connect.device.registration

import com.kakao.i.nearby.model.AP

internal object NamedAccessPointFilter : (AP) -> Boolean {
    override fun invoke(ap: AP): Boolean = ap.name.orEmpty().isNotBlank()
}
