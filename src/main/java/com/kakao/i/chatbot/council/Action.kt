package com.kakao.i.chatbot.council

/**
 * What a block button does: its action type and the value it carries, such as the link a web
 * action opens.
 */
class Action(
    val type: String,
    val value: String
)
