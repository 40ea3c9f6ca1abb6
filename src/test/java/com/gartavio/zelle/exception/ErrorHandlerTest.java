/*
 * Checks how ErrorHandler turns a failure into an ErrorResponse and how it uses its static queue
 * of trace ids. httpError builds a Retrofit HttpException around a raw OkHttp response with a
 * given code, JSON body and optional EW_TRACE_ID header, and the other exception tests reuse it.
 * Because the queue is static and shared by every test, setUp empties it first.
 */
package com.gartavio.zelle.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    static HttpException httpError(int code, String body, String traceId) {
        // The OkHttp response builder needs a request, protocol, code and message before build(),
        // so a placeholder request URL is set.
        okhttp3.Response.Builder raw = new okhttp3.Response.Builder().code(code).message("error").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("https://api.example/").build());
        if (traceId != null) {
            raw.header("EW_TRACE_ID", traceId);
        }
        return new HttpException(Response.error(ResponseBody.create(MediaType.get("application/json"), body), raw.build()));
    }

    @Before
    public void setUp() {
        // traceIds is static, so ids pushed by an earlier test would otherwise still be queued
        // when this one runs.
        ErrorHandler.traceIds.clear();
    }

    @Test
    public void httpErrorBodyBecomesErrorResponseWithServerCodeAndHeaderTraceId() {
        // pushTraceId returns the id it queued, which lets the asserts below compare against it.
        String queued = ErrorHandler.pushTraceId();

        ErrorResponse response = ErrorHandler.toErrorResponse(httpError(400,
                "{\"errorCode\":\"TOKEN_IS_MAPPED_TO_ANOTHER_FI\",\"message\":\"taken\",\"reasonCode\":\"1102\"}", "trace-1"));

        assertEquals("TOKEN_IS_MAPPED_TO_ANOTHER_FI", response.getErrorCode());
        assertEquals("taken", response.getMessage());
        assertEquals("1102", response.getReasonCode());
        assertTrue(ErrorHandler.isBadRequest(response));
        // The header value, not the queued id, is printed as the trace id; the queued id is left
        // in the queue and popped on the next line.
        assertTrue(response.toString().contains("EW-TRACE-ID: trace-1"));
        assertEquals(queued, ErrorHandler.popTraceId());
    }

    @Test
    public void withoutTraceHeaderTheQueuedTraceIdIsUsed() {
        String queued = ErrorHandler.pushTraceId();

        ErrorResponse response = ErrorHandler.toErrorResponse(httpError(500, "{\"errorCode\":\"X\"}", null));

        assertEquals(500, response.getServerCode());
        // With no header, the queued id is printed instead and is also taken off the queue, which
        // leaves it empty.
        assertTrue(response.toString().contains("EW-TRACE-ID: " + queued));
        assertTrue(ErrorHandler.traceIds.isEmpty());
    }

    @Test
    public void otherErrorsCarryTheirClassAsErrorCode() {
        ErrorResponse response = ErrorHandler.toErrorResponse(new IllegalStateException("boom"));

        // A non-HTTP error takes its class's toString as the error code, its own message followed
        // by " | " as the start of the message, and server code 0.
        assertEquals("class java.lang.IllegalStateException", response.getErrorCode());
        assertTrue(response.getMessage().startsWith("boom | "));
        assertEquals(0, response.getServerCode());
    }
}
