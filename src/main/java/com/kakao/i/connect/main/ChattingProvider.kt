/*
 * Opens the chatbot screen and forwards the message, mood and utterance values as they are, or
 * null when a key is absent.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.util.extension.isPositive

internal object ChattingProvider : (Context, Map<String, String>?) -> Intent? {
    /**
     * A null params map sends null for every argument, and hide_utterance reaches the screen only
     * as the flag that isPositive derives from it.
     */
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        AppChatbotActivity.newIntent(
            ctx,
            params?.get("message"),
            params?.get("mood"),
            params?.get("utterance"),
            params?.get("hide_utterance").isPositive
        )
}
