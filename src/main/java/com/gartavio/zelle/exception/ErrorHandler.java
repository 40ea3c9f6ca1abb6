/*
 * Turns any Throwable from the app's calls into an ErrorResponse or a user-facing string.
 * Risk-engine errors pass their own response through. Retrofit HTTP errors have their body read as
 * text and parsed with Gson. Any other throwable is wrapped with its class and stack trace. A
 * static stack of generated trace ids is shared by every caller: pushTraceId adds one, and an HTTP
 * error whose response lacks a trace header takes the most recent one off. Status helpers then
 * test the parsed server code and error code.
 */
package com.gartavio.zelle.exception;

import android.content.Context;
import android.text.TextUtils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.client.model.SendPaymentErrorResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Stack;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

import retrofit2.HttpException;

public class ErrorHandler {
    // Trace ids created by pushTraceId(), used when a response carries none
    public static Stack<String> traceIds = new Stack<>();

    /**
     * Uses the charset named in the body's Content-Type and falls back to UTF-8 when there is no
     * content type or it has no charset parameter.
     */
    private static final Charset responseCharset(ResponseBody response) {
        final MediaType contentType = response.contentType();
        return (contentType != null) ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
    }

    public static ErrorResponse toErrorResponse(final Context context, final Throwable thx) {
        ErrorResponse result = null;
        if (thx instanceof RiskEngineException) {
            // The risk exception already holds a response, which is returned as it is, even when
            // null.
            result = ((RiskEngineException) thx).getErrorResponse();
        } else if (thx instanceof HttpException) {
            HttpException httpException = (HttpException) thx;
            try {
                // The whole error body is consumed and its source closed here.
                final String responseBody = readBody(httpException.response().errorBody());
                // For an empty body Gson returns null, so no fields are set and null is returned.
                result = new Gson().fromJson(responseBody, ErrorResponse.class);
                if (result != null) {
                    // The HTTP status always replaces any serverCode that Gson may have read from
                    // the body.
                    result.setServerCode(httpException.code());
                    // OkHttp header lookup ignores case. A missing or empty header falls back to
                    // the id stack, which gives null when it is empty.
                    String id = httpException.response().headers().get("EW_TRACE_ID");
                    if (!TextUtils.isEmpty(id)) {
                        result.setTraceId(id);
                    } else {
                        result.setTraceId(popTraceId());
                    }
                }
            } catch (Exception thx2) {
                CrashlyticsHelper.logException(thx2);
                result = new ErrorResponse();
                result.withServerCode(httpException.code());
                result.setMessage(httpException.getMessage() + " | " + thx2.getMessage() + " | " + httpException.response().errorBody());
            }
        } else {
            // For any other throwable the error code is Class.toString(), e.g. "class
            // java.net.SocketTimeoutException", and the message appends the full stack trace.
            result = new ErrorResponse();
            result.setErrorCode(thx.getClass().toString());
            result.setMessage(thx.getMessage() + " | " + AppLogger.getStackTraceString(thx));
        }
        reportError(context, result);
        return result;
    }

    public static ErrorResponse toErrorResponse(final Throwable thx) {
        // Same conversion without a context.
        return toErrorResponse(null, thx);
    }

    public static String getUserMessage(final Context context, final Exception thx) {
        // Unlike toErrorResponse, this needs a non-null context for the string resources.
        // Exception types not listed below keep the generic message.
        String errorString = context.getString(R.string.exception_message_generic);

        if (thx instanceof DataException) {
            errorString = context.getString(R.string.exception_message_no_connection);
        } else if (thx instanceof InvalidOperationException) {

            // Shows the exception's own message, which may be null.
            errorString = (thx).getMessage();
        } else if (thx instanceof FileSizeExceededException) {
            errorString = context.getString(R.string.message_file_size_exceeded);
        } else if (thx instanceof HttpException) {
            HttpException httpException = (HttpException) thx;
            try {
                // Returns the raw error body text, JSON included, rather than a parsed message.
                errorString = httpException.response().errorBody().string();
            } catch (IOException e) {
                CrashlyticsHelper.logException(e);
                errorString = thx.getMessage();
            }
        }
        return errorString;
    }

    public static String pushTraceId() {
        // The id is "android:" followed by a random UUID. It is kept on the stack for a later HTTP
        // error with no trace header and also returned.
        String traceId = "android:" + UUID.randomUUID();
        traceIds.push(traceId);
        return traceId;
    }

    public static boolean isSuccess(final ErrorResponse response) {
        // Only an exact 200 counts, so 201 or 204 return false, as does a null response.
        return response != null && 200 == response.getServerCode();
    }

    public static boolean isBadRequest(final ErrorResponse response) {
        return response != null && 400 == response.getServerCode();
    }

    /**
     * True when the recipient's debit network, card, BIN or bank is outside the network.
     */
    public static boolean isOutOfNetwork(final ErrorResponse response) {
        if (response == null) {
            return false;
        }
        // Compares against the enum constant names, not any wire strings they may carry.
        String code = response.getErrorCode();
        return TextUtils.equals(code, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_DEBIT_NETWORK_INACTIVE.name())
                || TextUtils.equals(code, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_PAN_INACTIVE.name())
                || TextUtils.equals(code, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_BIN_INACTIVE.name())
                || TextUtils.equals(code, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_BANK_INACTIVE.name());
    }

    /**
     * True when the recipient is unknown or has not finished enrolling.
     */
    public static boolean isNotEnrolled(final ErrorResponse response) {
        if (response == null) {
            return false;
        }
        String code = response.getErrorCode();
        // Unlike isOutOfNetwork, this compares against the enums' getValue() strings.
        return TextUtils.equals(code, RecipientStatusResponse.TokenStatusEnum.RECIPIENT_UNKNOWN.getValue())
                || TextUtils.equals(code, RecipientStatusResponse.TokenStatusEnum.RECIPIENT_NOT_ELIGIBLE.getValue());
    }

    public static String popTraceId() {
        // Returns null rather than throwing when no id is left.
        if (!traceIds.empty()) {
            return traceIds.pop();
        }
        return null;
    }

    public static void reportError(final Context context, final ErrorResponse errorResponse) {
        if (context != null && errorResponse != null) {
            ZelleTextUtils.isDemoMode();
        }
    }

    private static final String readBody(ResponseBody body) throws IOException {
        // Reads the whole body into memory and decodes it with responseCharset. The finally block
        // closes the source even when reading fails.
        BufferedSource source = body.source();
        try {
            return new String(source.readByteArray(), responseCharset(body).name());
        } finally {
            Util.closeQuietly(source);
        }
    }
}
