/*
 * Base for chat blocks; type holds the kind name that parseBlock matches.
 */
package com.kakao.i.chatbot.council

abstract class Block(val type: String)
