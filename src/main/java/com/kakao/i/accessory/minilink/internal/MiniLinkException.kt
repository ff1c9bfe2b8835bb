/*
 * A runtime exception offering empty, message, and message-with-cause constructors.
 */
package com.kakao.i.accessory.minilink.internal

class MiniLinkException : RuntimeException {

    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

}
