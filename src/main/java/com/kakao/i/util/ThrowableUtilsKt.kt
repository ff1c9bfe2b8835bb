/*
 * Extension helpers for walking a throwable's cause chain and for capturing printStackTrace output
 * as a string.
 */
@file:JvmName("ThrowableUtilsKt")

package com.kakao.i.util

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.asFlattenList(): MutableList<Throwable> {
    val buffer = mutableListOf<Throwable>()
    var throwable: Throwable? = this
    // The membership check stops the walk when a cause already appears in the list, so a cyclic
    // cause chain still ends.
    while (throwable != null && throwable !in buffer) {
        buffer.add(throwable)
        throwable = throwable.cause
    }
    return buffer
}

fun Throwable.getStackTraceString(): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw, true)
    printStackTrace(pw)
    return sw.buffer.toString()
}

/**
 * The sequence is lazy and follows cause until it reaches null.
 */
val Throwable.throwables: Sequence<Throwable>
    get() = generateSequence(this) { it.cause }

/**
 * The throwable and its causes, outermost first.
 */
fun Throwable.getThrowables(): List<Throwable> = asFlattenList()
