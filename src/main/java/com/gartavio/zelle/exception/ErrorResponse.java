/*
 * Holds one server error as Gson reads it from a JSON body, plus the HTTP status and trace id that
 * ErrorHandler sets afterwards. The error-code and message setters and withServerCode return the
 * same object so calls can be chained. Equality and hashing use only the error code and message.
 * toString renders a multi-line text report.
 */
package com.gartavio.zelle.exception;

import com.gartavio.zelle.client.model.OtpDestination;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Error response.
 */
public class ErrorResponse {

    /**
     * This field has no annotation, but Gson still maps a body key named serverCode by field name,
     * and ErrorHandler then overwrites it with the HTTP status. Zero means unset and is left out
     * of toString.
     */
    private int serverCode;

    @SerializedName("errorCode")
    private String errorCode = null;

    @SerializedName("message")
    private String message = null;

    /**
     * The JSON key contains a hyphen, so it cannot match a Java field name and is given
     * explicitly.
     */
    @SerializedName("P2P-Token")
    private String p2pToken = null;

    @SerializedName("reasonCode")
    private String reasonCode = null;

    /**
     * Starts as an empty list, so a body without this key gives no entries rather than null.
     */
    @SerializedName("otpDestinations")
    private List<OtpDestination> otpDestinations = new ArrayList<>(); // OTP destinations

    @SerializedName("lastFourDigits")
    private String lastFourDigits = null; // Last four digits

    @SerializedName("originalCallRequestId")
    private String originalCallRequestId;

    /**
     * Gson also maps this by field name. ErrorHandler sets it from the response header or from the
     * trace-id stack.
     */
    private String traceId = null;

    @SerializedName("issuingBankIdentifier")
    private String issuingBankIdentifier = null;

    @SerializedName("orgId")
    private String orgId = null;


    public String getOrgId() {
        return orgId;
    }

    /**
     * Gets error code
     *
     * @return String
     **/
    public String getErrorCode() {
        return errorCode;
    }

    public String getIssuingBankIdentifier() {
        return issuingBankIdentifier;
    }

    public String getP2pToken() {
        return p2pToken;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class must match exactly, so a subclass instance never equals an ErrorResponse.
        if (o == null || ErrorResponse.class != o.getClass()) {
            return false;
        }
        ErrorResponse z = (ErrorResponse) o;
        // Server code, trace id and all other fields are ignored, so two errors with the same code
        // and message but different statuses are equal.
        return Objects.equals(this.errorCode, z.errorCode) &&
               Objects.equals(this.message, z.message);
    }

    /**
     * Gets api message
     *
     * @return String
     **/
    public String getMessage() {
        return message;
    }

    public String getOriginalCallRequestId() {
        return originalCallRequestId;
    }

    public List<OtpDestination> getOtpDestinations() {
        return otpDestinations;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so the two stay consistent.
        return Objects.hash(errorCode, message);
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public int getServerCode() {
        return serverCode;
    }

    /**
     * Plain setter; withServerCode does the same and returns this.
     */
    public void setServerCode(int serverCode) {
        this.serverCode = serverCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public ErrorResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ErrorResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorResponse withServerCode(int serverCode) {
        this.serverCode = serverCode;
        return this;
    }

    /**
     * Indents every continuation line by four spaces so multi-line values stay under their label.
     * For example "a\nb" becomes "a\n    b".
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        } else {
            return value.toString().replace("\n", "\n    ");
        }
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // The server code, trace id, token and reason code lines appear only when set. ERROR-CODE
        // and MESSAGE always appear, shown as "null" when unset.
        if(serverCode != 0) {
            sb.append("SERVER-CODE: ").append(formatValue(serverCode)).append("\n");
        }

        if (traceId != null) {
            sb.append("EW-TRACE-ID: ").append(formatValue(traceId)).append("\n");
        }

        if(p2pToken != null){
            sb.append("P2P-TOKEN: ").append(formatValue(p2pToken)).append("\n");
        }

        sb.append("ERROR-CODE: ").append(formatValue(errorCode)).append("\n");
        sb.append("MESSAGE: ").append(formatValue(message)).append("\n");

        if (reasonCode != null) {
            sb.append("REASON-CODE: ").append(formatValue(reasonCode)).append("\n");
        }
        return sb.toString();
    }
}
