package com.brametro.melon.mcache.error;

/**
 * Reading or writing a stream or a cache file failed.
 */
public class StreamIOError extends MCacheError {
    public StreamIOError(String tag, String message) {
        super(message);
        ErrorReporter.report(tag, this);
    }
}
