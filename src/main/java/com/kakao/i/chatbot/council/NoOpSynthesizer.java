package com.kakao.i.chatbot.council;

import com.kakao.i.message.Division;
import com.kakao.i.message.Handle;
import com.kakao.i.message.Header;
import com.kakao.i.message.SpeakBody;

import timber.log.Timber;

/**
 * Handles only the Speak directive of the Synthesizer division; it writes a debug log and produces
 * nothing else.
 */
@Division("Synthesizer")
public final class NoOpSynthesizer {
    /**
     * Handler for Synthesizer.Speak directive to ignore.
     *
     * @param header the header
     * @param body the body
     */
    @Handle("Speak")
    private final void ignoreSpeak(Header header, SpeakBody body) {
        Timber.Forest.d("Synthesizer.Speak instruction ignored.");
    }
}
