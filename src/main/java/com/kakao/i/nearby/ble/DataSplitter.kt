package com.kakao.i.nearby.ble

import java.util.LinkedList

/**
 * BLE 전송시에 사용할수있게 메시지를 size byte씩 잘라 보관한다.
 *
 * 메시지는 UTF-8 바이트 끝에 0x04 바이트를 붙인 뒤 잘린다.
 */
class DataSplitter(
    val value: String,
    size: Int = 20
) : LinkedList<ByteArray>(
    value
        .toByteArray()
        .plus(4.toByte())
        .toList()
        .chunked(size) { it.toByteArray() }
)
