/*
 * Checked exception carrying an ErrorResponse that getError returns unchanged; it sets no message
 * or cause.
 */
package com.gartavio.zelle.exception;

public class HttpError extends Exception {
    private final ErrorResponse error;

    public HttpError(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
