package com.kakao.i.util

object ExceptionFormatter {

    /**
     * One line per throwable of the cause chain: class name and message, joined by " <- ".
     */
    @JvmStatic
    fun format(t: Throwable): String =
        t.asFlattenList().joinToString(" <- ") { "${it.javaClass.name}: ${it.message}" }
}
