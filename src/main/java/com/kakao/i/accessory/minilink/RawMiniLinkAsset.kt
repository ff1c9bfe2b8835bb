/*
 * A firmware asset opened from the app's assets by file name, which prints as its version.
 */
package com.kakao.i.accessory.minilink

import com.kakao.i.KakaoI
import com.kakao.i.accessory.Version
import java.io.InputStream

class RawMiniLinkAsset(version: Version, private val name: String) : MiniLinkAsset(version) {
    override fun open(): InputStream = KakaoI.getContext().assets.open(name)
    override fun toString() = version.toString()
}
