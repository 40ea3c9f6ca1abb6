/*
 * Models the error body of a payment-profile list request: an enum error code plus message, error
 * message and reason code strings, all read by Gson through serialized names. The enum declared at
 * the bottom has its own Gson adapter. That adapter writes each constant as its string value and
 * turns unknown codes into null rather than failing. equals, hashCode and toString each cover all
 * four fields, and every field has both a void setter and a chaining setter that returns this.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class GetPaymentProfileListErrorResponse {
  /**
   * Null before parsing, and also when the body carries a code outside the four known constants.
   */
  @SerializedName("errorCode")
  private ErrorCodeEnum errorCode = null;
  @SerializedName("errorMessage")
  private String errorMessage = null;
  @SerializedName("message")
  private String message = null;
  /**
   * Plain text, unlike errorCode, so any value the body carries is kept as it is.
   */
  @SerializedName("reasonCode")
  private String reasonCode = null;

  /**
   * Adds four spaces after each newline so multi-line values stay indented under their labels; a
   * null value prints as "null".
   */
  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) {
      return true;
    } else if (that != null && this.getClass() == that.getClass()) {
      GetPaymentProfileListErrorResponse getPaymentProfileListErrorResponse = (GetPaymentProfileListErrorResponse)that;
      // Evaluation stops at the first field that differs; for each field, null equals null.
      return Objects.equals(this.errorCode, getPaymentProfileListErrorResponse.errorCode) && Objects.equals(this.errorMessage, getPaymentProfileListErrorResponse.errorMessage) && Objects.equals(this.message, getPaymentProfileListErrorResponse.message) && Objects.equals(this.reasonCode, getPaymentProfileListErrorResponse.reasonCode);
    } else {
      return false;
    }
  }

  public GetPaymentProfileListErrorResponse errorCode(ErrorCodeEnum errorCode) {
    this.errorCode = errorCode;
    return this;
  }

  public GetPaymentProfileListErrorResponse errorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  public ErrorCodeEnum getErrorCode() {
    return this.errorCode;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }

  public String getMessage() {
    return this.message;
  }

  public String getReasonCode() {
    return this.reasonCode;
  }

  @Override
  public int hashCode() {
    // Uses the four fields in the same order as equals, so equal objects always hash alike.
    return Objects.hash(new Object[]{this.errorCode, this.errorMessage, this.message, this.reasonCode});
  }

  public GetPaymentProfileListErrorResponse message(String message) {
    this.message = message;
    return this;
  }

  public GetPaymentProfileListErrorResponse reasonCode(String reasonCode) {
    this.reasonCode = reasonCode;
    return this;
  }

  public void setErrorCode(ErrorCodeEnum errorCode) {
    this.errorCode = errorCode;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setReasonCode(String reasonCode) {
    this.reasonCode = reasonCode;
  }

  @Override
  public String toString() {
    return "class GetPaymentProfileListErrorResponse {\n    errorCode: " + this.toIndentedString(this.errorCode) + "\n" + "    errorMessage: " + this.toIndentedString(this.errorMessage) + "\n" + "    message: " + this.toIndentedString(this.message) + "\n" + "    reasonCode: " + this.toIndentedString(this.reasonCode) + "\n" + "}";
  }

  /**
   * Defines errorCode
   */
  @JsonAdapter(GetPaymentProfileListErrorResponse.ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    /**
     * Each constant's string value is the same as its name, so fromValue and valueOf accept the
     * same four texts here.
     */
    NOT_FOUND("NOT_FOUND"),
    INVALID_REQUEST("INVALID_REQUEST"),
    FEATURE_UNAVAILABLE("FEATURE_UNAVAILABLE"),
    FI_CALL_FAILED("FI_CALL_FAILED");

    private String value;

    ErrorCodeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return this.value;
    }

    @Override
    public String toString() {
      return String.valueOf(this.value);
    }

    /**
     * Scans the constants in declaration order; null or unmatched text returns null. For example,
     * "NOT_FOUND" maps to NOT_FOUND but "not_found" maps to null because the match is
     * case-sensitive.
     */
    public static GetPaymentProfileListErrorResponse.ErrorCodeEnum fromValue(String text) {
      GetPaymentProfileListErrorResponse.ErrorCodeEnum[] allValues = values();
      int count = allValues.length;

      for(int i = 0; i < count; ++i) {
        GetPaymentProfileListErrorResponse.ErrorCodeEnum candidate = allValues[i];
        if (String.valueOf(candidate.value).equals(text)) {
          return candidate;
        }
      }

      return null;
    }

    public static class Adapter extends TypeAdapter<GetPaymentProfileListErrorResponse.ErrorCodeEnum> {
      @Override
      public void write(JsonWriter jsonWriter, GetPaymentProfileListErrorResponse.ErrorCodeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public GetPaymentProfileListErrorResponse.ErrorCodeEnum read(JsonReader jsonReader) throws IOException {
        // Reads the token as a string and passes it to fromValue, so an unrecognised code
        // deserialises as a null field rather than an exception.
        return GetPaymentProfileListErrorResponse.ErrorCodeEnum.fromValue(String.valueOf(jsonReader.nextString()));
      }
    }
  }
}
