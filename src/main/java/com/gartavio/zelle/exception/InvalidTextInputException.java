package com.gartavio.zelle.exception;

/**
 * Exception that represents the error caused by an invalid text input.
 */
public class InvalidTextInputException extends Exception {

    /**
     * Default constructor for the {@link InvalidTextInputException}
     */
    @SuppressWarnings("MissingJavadoc")
    public InvalidTextInputException() {
        // Carries no message, so callers have to know which input failed.
        super();
    }
}
