/*
 * Callback that receives either a message with a duration, or a tag, a message and an MCacheError.
 */
package com.brametro.melon.mcache.util;

import com.brametro.melon.mcache.error.MCacheError;

public interface MCacheLogListener {
    void logDuration(String message, long duration);
    void logError(String tag, String message, MCacheError error);
}
