package com.kakao.i.accessory.minilink.internal

// Packet loss logging is a no-op.
internal fun logPacketLoss(source: String, message: String) {
}
