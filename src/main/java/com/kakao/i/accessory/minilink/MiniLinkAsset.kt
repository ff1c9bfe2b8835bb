/*
 * Base asset with a version; size opens a stream, reads available() and falls back to 0.
 */
package com.kakao.i.accessory.minilink

import com.kakao.i.accessory.Version
import java.io.InputStream

sealed class MiniLinkAsset(val version: Version) {
    val size by lazy {
        runCatching {
            open().use(InputStream::available)
        }.getOrDefault(0)
    }
    abstract fun open(): InputStream
}
