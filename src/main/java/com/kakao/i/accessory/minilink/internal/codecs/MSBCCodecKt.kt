/*
 * Converts between 16-bit samples and little-endian bytes.
 */
package com.kakao.i.accessory.minilink.internal.codecs

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal fun ShortArray.toByteArray(): ByteArray {
    val buffer = ByteBuffer.allocate(2 * this.size)
    // Each short fills two bytes, e.g. 3 shorts give 6 bytes.
    forEach { buffer.order(ByteOrder.LITTLE_ENDIAN).putShort(it) }
    return buffer.array()
}

internal fun ByteArray.toShortArray(readBytes: Int): ShortArray {
    // An odd readBytes drops its last byte.
    val data = ShortArray(readBytes / 2)
    ByteBuffer.wrap(this, 0, readBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data)
    return data
}
