/*
 * Every constructor here, the two nested ones included, reports the new error through
 * ErrorReporter under the given tag, so creating one logs it even if it is never thrown.
 */
package com.brametro.melon.mcache.error;

/**
 * Wrong arguments or settings given to the cache.
 */
public class ParamError extends MCacheError {
    public ParamError(String tag, String message) {
        super(message);
        // The report prefixes the message with getClass().getSimpleName(), so an IllegalStateError
        // is logged under that name, not as ParamError.
        ErrorReporter.report(tag, this);
    }

    public static class IllegalArgumentError extends ParamError {
        public IllegalArgumentError(String tag, String message) {
            super(tag, message);
        }
    }

    public static class IllegalStateError extends ParamError {
        public IllegalStateError(String tag, String message) {
            super(tag, message);
        }
    }
}
