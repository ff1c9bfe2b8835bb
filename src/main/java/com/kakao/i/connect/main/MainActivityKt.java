/*
 * Helpers that decide whether an incoming intent asks for voice recognition and whether the screen
 * is interactive; both return false for null input.
 */
package com.kakao.i.connect.main;

import android.content.Intent;
import android.os.PowerManager;

public final class MainActivityKt {
    private static final String EXTRA_IGNORE_VOICE_COMMAND = "com.kakao.i.connect.extra.ignore_voice_command";

    static final boolean isForRecognition(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "android.intent.action.VOICE_COMMAND":
                case "android.intent.action.ASSIST":
                case "android.speech.action.VOICE_SEARCH_HANDS_FREE":
                case "android.speech.action.WEB_SEARCH":
                    // One of the four voice, assist or search actions counts unless the ignore
                    // extra is true. For example, an ASSIST intent with the extra set to true
                    // gives false, and the same intent without the extra gives true.
                    return !intent.getBooleanExtra(EXTRA_IGNORE_VOICE_COMMAND, false);
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    static final boolean isScreenOnCompat(PowerManager powerManager) {
        return powerManager != null ? powerManager.isInteractive() : false;
    }
}
