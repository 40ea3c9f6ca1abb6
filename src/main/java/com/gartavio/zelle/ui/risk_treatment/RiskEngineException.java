/*
 * Unchecked exception that carries the ErrorResponse behind a risk-engine outcome so callers can
 * read its error code.
 */
package com.gartavio.zelle.ui.risk_treatment;

import com.gartavio.zelle.exception.ErrorResponse;

public class RiskEngineException extends RuntimeException {
    private final ErrorResponse errorResponse;

    public RiskEngineException(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
