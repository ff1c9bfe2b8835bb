/*
 * Callback with no arguments whose invoke does nothing when called.
 */
package com.kakao.i.accessory.minilink.internal

internal object ExecuteNoOp : () -> Unit {
    override fun invoke() {

    }
}
