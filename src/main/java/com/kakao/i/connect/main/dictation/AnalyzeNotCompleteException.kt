/*
 * Exception subclass that adds nothing beyond the message passed in.
 */
package com.kakao.i.connect.main.dictation

class AnalyzeNotCompleteException(message: String): Exception(message)
