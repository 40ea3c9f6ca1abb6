/*
 * Checks RetrofitErrorChecker. testError returns false only when the error is an HTTP error whose
 * body parses as the given class and the condition holds; it returns true otherwise, including for
 * a non-HTTP error. testErrorWithFallback returns false and runs the fallback when the condition
 * throws.
 */
package com.gartavio.zelle.exception;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitErrorCheckerTest {

    private RetrofitErrorChecker checker;

    @Before
    public void setUp() {
        // The checker comes from its generated factory, given a provider for a Retrofit with a
        // Gson converter that can turn a JSON error body into the requested class.
        checker = RetrofitErrorChecker_Factory.create(() -> new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()).get();
    }

    @Test
    public void errorBodyMatchingTheConditionIsNotDenied() {
        assertFalse(checker.testError(ErrorResponse.class, ErrorHandlerTest.httpError(400, "{\"errorCode\":\"MAX_TOKENS_MAPPED\"}", null),
                e -> "MAX_TOKENS_MAPPED".equals(e.getErrorCode())));
        assertTrue(checker.testError(ErrorResponse.class, ErrorHandlerTest.httpError(400, "{\"errorCode\":\"OTHER\"}", null),
                e -> "MAX_TOKENS_MAPPED".equals(e.getErrorCode())));
        // A non-HTTP error has no body to test, so the result is true even though the condition
        // accepts everything.
        assertTrue(checker.testError(ErrorResponse.class, new IllegalStateException(), e -> true));
    }

    @Test
    public void failingConditionRunsTheFallback() {
        AtomicBoolean ran = new AtomicBoolean();

        // The empty body "{}" is parsed and the condition throws, so the result is false and the
        // fallback has set the flag.
        assertFalse(checker.testErrorWithFallback(ErrorResponse.class, ErrorHandlerTest.httpError(400, "{}", null),
                e -> { throw new IllegalArgumentException(); }, () -> ran.set(true)));
        assertTrue(ran.get());
    }
}
