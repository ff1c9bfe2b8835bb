package com.kakao.i.message

/**
 * One timing of a recognition step, in milliseconds, sent in a DebugTrace event.
 */
data class DebugItemBody(
    val name: String,
    val baseTime: Long,
    val processTime: Long
) : DefaultBody() {

    companion object {
        @JvmStatic
        fun create(name: String, baseTime: Long, processTime: Long) = DebugItemBody(name, baseTime, processTime)
    }
}
