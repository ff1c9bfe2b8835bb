/*
 * Signals that the contacts query returned no cursor.
 */
package com.kakao.i.ext.call

import androidx.annotation.Keep

@Keep
class ContactNotFoundException(message: String) : Exception(message)
