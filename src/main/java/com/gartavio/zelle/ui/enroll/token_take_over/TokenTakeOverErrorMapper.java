/*
 * Turns a failed payment-profile call into one token take-over case. mapError converts the
 * throwable with ErrorHandler and compares the server error code with the constant names; the
 * first equal name wins, and anything else becomes OTHER.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;

/**
 * Reads the error code of a failed add or patch of a payment profile and tells which token
 * take-over case it is. The constant names equal the server error codes, so callers pass name()
 * on to the take-over screens.
 */
public class TokenTakeOverErrorMapper {

    public enum TokenTakeOverError {
        TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT,
        TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER,
        TOKEN_IS_MAPPED_TO_ANOTHER_FI,
        MAX_TOKENS_MAPPED,
        /** Any other failure, including errors that carry no server error code. */
        OTHER
    }

    /**
     * Only the static method is used, so no instance can be made.
     */
    private TokenTakeOverErrorMapper() {
    }

    public static TokenTakeOverError mapError(Throwable error) {
        // The conversion may give null, and so may the code; both lead to OTHER.
        ErrorResponse response = ErrorHandler.toErrorResponse(error);
        if (response != null && response.getErrorCode() != null) {
            for (TokenTakeOverError takeOverError : TokenTakeOverError.values()) {
                // The match is exact and case-sensitive: "MAX_TOKENS_MAPPED" gives
                // MAX_TOKENS_MAPPED, but "max_tokens_mapped" gives OTHER. OTHER is skipped, so a
                // server code spelled "OTHER" still ends at the fallback.
                if (takeOverError != TokenTakeOverError.OTHER && takeOverError.name().equals(response.getErrorCode())) {
                    return takeOverError;
                }
            }
        }
        return TokenTakeOverError.OTHER;
    }
}
