package com.gartavio.zelle.exception;

/**
 * Runtime exception thrown when polling logic fails.
 */
public class PaymentPollingException extends RuntimeException {

    /**
     * Wraps the underlying polling failure as its cause.
     */
    public PaymentPollingException(Throwable cause) {
        super(cause);
    }

    public PaymentPollingException(String message) {
        super(message);
    }
}
