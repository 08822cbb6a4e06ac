package com.solsatra.android;

/**
 * Thrown when the application context is asked for before it is known.
 */
public class ContextException extends RuntimeException {
    public ContextException(String message) {
        super(message);
    }
}
