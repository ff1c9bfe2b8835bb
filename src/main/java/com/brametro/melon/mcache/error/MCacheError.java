/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.brametro.melon.mcache.error;

public class MCacheError extends Exception {
    public MCacheError(String message) {
        super(message);
    }
}
