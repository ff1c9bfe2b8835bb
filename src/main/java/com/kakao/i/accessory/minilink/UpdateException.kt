/*
 * An Exception subclass with the four usual constructor forms: none, message, cause, and message
 * with cause.
 */
package com.kakao.i.accessory.minilink

class UpdateException: Exception {

    constructor(): super()

    constructor(message: String): super(message)

    constructor(cause: Throwable): super(cause)

    constructor(message: String, cause: Throwable): super(message, cause)

}
