/*
 * Holds an error returned by the banking API and turns any Throwable into one. fromThrowable takes
 * the response already carried by an OAuthCheckError, parses the error body of a Retrofit
 * HttpException into this type with Gson and records the HTTP status, or, for any other throwable,
 * records its class name, message and stack trace. readBody drains a body using the charset from
 * its content type. toString prints labelled, indented fields for logs, while equality and hashing
 * use only the error code and message.
 */
package com.gartavio.zelle.exception;

import android.content.Context;

import com.gartavio.zelle.util.AppLogger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

import retrofit2.HttpException;

/**
 * Error message response from APIBanking client.
 */
public class ApiBankClientErrorMessageResponse {

    @SuppressWarnings("SameParameterValue")
    private static final Charset responseCharset(ResponseBody body) {
        MediaType contentType = body.contentType();

        return (contentType != null) ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
    }
    /**
     * context is not used. The result is null when e is an OAuthCheckError holding no response, or
     * when Gson parses the body to null, as it does for an empty body.
     */
    public static ApiBankClientErrorMessageResponse fromThrowable(@android.annotation.SuppressLint("unused") Context context,
                                                                  Throwable e)
    {
        ApiBankClientErrorMessageResponse response = null;
        if (e instanceof OAuthCheckError) {
            response = ((OAuthCheckError)e).getResponse();
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException)e;
            try {
                String bodyString = readBody(httpException.response().errorBody());
                response = new Gson().fromJson(bodyString, ApiBankClientErrorMessageResponse.class);
                if (response != null) {
                    // Set after parsing so the HTTP status replaces any serverCode value Gson may
                    // have read from the JSON.
                    response.setServerCode(httpException.code());
                }
            } catch (Exception f) {
                response = new ApiBankClientErrorMessageResponse();
                response.withServerCode(httpException.code());
                response.setMessage(httpException.getMessage() + " | " + f.getMessage() + " | " + httpException.response().errorBody());
            }
        } else {
            response = new ApiBankClientErrorMessageResponse();
            // getClass().toString() includes the "class " prefix, e.g. "class
            // java.io.IOException".
            response.setErrorCode(e.getClass().toString());
            response.setMessage(e.getMessage() + " | " + AppLogger.getStackTraceString(e));
        }
        return response;
    }
    /**
     * Reads the whole body into memory and closes the source in finally, even when the read
     * throws, so the body cannot be read again afterwards.
     */
    private static final String readBody(ResponseBody body) throws IOException {
        BufferedSource bodySource = body.source();
        byte[] byteBuffer;
        try {
            byteBuffer = bodySource.readByteArray();
        } finally {
            Util.closeQuietly(bodySource);
        }

        return new String(byteBuffer, responseCharset(body).name());
    }
    /**
     * @return Indented string representation for detailed err msg
     */
    private String indent(Object object) {
        // Indents continuation lines by four spaces so multi-line values stay under their label,
        // e.g. "a\nb" becomes "a\n    b".
        return (object == null) ? "null" : object.toString().replace("\n", "\n    ");
    }
    /**
     * Gson maps JSON keys to fields through these annotations: failureDescription to errorCode,
     * failureReason to p2pToken, messageToClient to message, and reason_code below to reasonCode.
     */
    @SerializedName("failureDescription")
    private String errorCode = null;

    @SerializedName("failureReason")
    private String p2pToken = null;

    @SerializedName("messageToClient")
    private String message = null;

    /**
     * Error Code
     * @return errorCode
     **/
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Message to client
     * @return message
     **/
    public String getMessage() {
        return message;
    }

    //===========================================================================
    // required by Gson conversion
    //===========================================================================
    @SerializedName("reason_code")
    private String reasonCode = null;
    /**
     *
     * @return reason code
     */
    public String getReasonCode() {
        return reasonCode;
    }

    //===========================================================================
    // other methods
    //===========================================================================

    /**
     * Failure reason, used as p2p token
     * @return p2pToken
     **/
    public String getP2pToken() {
        return p2pToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals this type; hashCode uses
        // the same two fields, so equal objects hash alike.
        if (o == null || ApiBankClientErrorMessageResponse.class != o.getClass()) {
            return false;
        }
        ApiBankClientErrorMessageResponse errorMessageResponse = (ApiBankClientErrorMessageResponse) o;
        return Objects.equals(this.errorCode, errorMessageResponse.errorCode) &&
                Objects.equals(this.message, errorMessageResponse.message);
    }

    // Http server response code
    private int serverCode;
    /**
     * Nothing in this class assigns it, so toString prints its line only if Gson fills it from a
     * JSON key named ewTraceId.
     */
    private String ewTraceId;
    /**
     * set Http server response code
     */
    public void setServerCode(int code) {
        this.serverCode = code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorCode, message);
    }

    //===========================================================================
    // OAuth Check Error
    //===========================================================================
    public static class OAuthCheckError extends IllegalStateException {
        private String message;
        private  ApiBankClientErrorMessageResponse response;

        public OAuthCheckError(String message, ApiBankClientErrorMessageResponse response) {
            // The message is kept in a field and returned by getMessage instead of being passed to
            // the superclass constructor.
            this.message = message;
            this.response = response;
        }

        /**
         *
         * @return response
         */
        public ApiBankClientErrorMessageResponse getResponse() {
            return response;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /**
     * Sets the error code
     * @return this response
     **/
    public ApiBankClientErrorMessageResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Sets the error message
     * @return this response
     */
    public ApiBankClientErrorMessageResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Same effect as setServerCode, but returns this so calls can be chained.
     */
    public ApiBankClientErrorMessageResponse withServerCode(int code) {
        this.serverCode = code;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Zero counts as unset and is skipped. Example: status 404, errorCode "E1", message "Bad",
        // other fields null gives "SERVER-CODE: 404\nERROR-CODE: E1\nMESSAGE: Bad\n".
        if (this.serverCode != 0 ) {
            sb.append("SERVER-CODE: ").append(indent(this.serverCode)).append("\n");
        }

        if (this.ewTraceId != null ) {
            sb.append("EW-TRACE-ID: ").append(indent(this.ewTraceId)).append("\n");
        }

        if (this.p2pToken != null) {
            sb.append("P2P-TOKEN: ").append(indent(this.p2pToken)).append("\n");
        }
        // Error code and message lines are always printed, showing "null" when the value is unset.
        sb.append("ERROR-CODE: ").append(indent(this.errorCode)).append("\n");
        sb.append("MESSAGE: ").append(indent(this.message)).append("\n");

        return sb.toString();
    }
}
