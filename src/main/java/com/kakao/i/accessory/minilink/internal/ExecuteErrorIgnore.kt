/*
 * Error callback that accepts any Throwable and discards it, doing nothing.
 */
package com.kakao.i.accessory.minilink.internal

internal object ExecuteErrorIgnore : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
