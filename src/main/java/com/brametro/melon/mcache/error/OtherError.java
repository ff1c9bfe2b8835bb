package com.brametro.melon.mcache.error;

/**
 * Any other failure of the cache.
 */
public class OtherError extends MCacheError {
    public OtherError(String tag, String message) {
        super(message);
        ErrorReporter.report(tag, this);
    }
}
