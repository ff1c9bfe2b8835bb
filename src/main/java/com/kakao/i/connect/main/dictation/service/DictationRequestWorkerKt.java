/*
 * Holds one public string constant whose value equals its own name.
 */
package com.kakao.i.connect.main.dictation.service;

import org.jetbrains.annotations.NotNull;

public final class DictationRequestWorkerKt {

    @NotNull
    public static final String KEY_DICTATION_ID = "KEY_DICTATION_ID";

}
