package com.gartavio.zelle.exception;

/**
 * <p>
 * An InvalidStatusException is an exception for status errors.
 * </p>
 */
public class InvalidStatusException extends RuntimeException {

    /**
     * <p>
     * Constructs a new InvalidStatusException with a null message.
     * </p>
     */
    public InvalidStatusException() {
        // Creates the exception with no message and no cause.
        super();
    }
}
