/*
 * Unchecked exception for a token that is not in the expected format.
 */
package com.gartavio.zelle.model;

public class InvalidTokenFormatException extends RuntimeException {

    public InvalidTokenFormatException() {
        super();
    }

    public InvalidTokenFormatException(String message) {
        super(message);
    }
}
