/*
 * A kind of Chat that also carries its message as text.
 */
package com.kakao.i.chatbot.data

interface TextChat : Chat {
    val text: String
}
