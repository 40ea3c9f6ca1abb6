/*
 * Models the JSON error body returned for a payment-profile patch call, as Gson maps it: one code
 * from a fixed enum and a free-text message. On read, Gson fills both fields by their serialized
 * names, and the nested enum's Adapter turns the code string into a constant; on write, it turns
 * the constant back into that string. The fluent methods set a field and return the same object so
 * calls can chain, and equals, hashCode and toString all use both fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class PatchPaymentProfileErrorResponse {
  @SerializedName("errorCode")
  private ErrorCodeEnum errorCode = null;

  @SerializedName("message")
  private String message = null;

  /**
   * Renders a nested value for toString: null becomes the text null, and each newline gains four
   * spaces so multi-line values stay indented under their key, e.g. "a\nb" becomes "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass rather than instanceof means a subclass instance never equals an
    // instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PatchPaymentProfileErrorResponse patchPaymentProfileErrorResponse =
        (PatchPaymentProfileErrorResponse) o;
    // Objects.equals treats two null fields as equal, so two objects with nothing set compare
    // equal; hashCode hashes the same two fields, which keeps equal objects at equal hashes.
    return Objects.equals(this.errorCode, patchPaymentProfileErrorResponse.errorCode)
        && Objects.equals(this.message, patchPaymentProfileErrorResponse.message);
  }

  public PatchPaymentProfileErrorResponse errorCode(ErrorCodeEnum errorCode) {
    this.errorCode = errorCode;
    return this;
  }

  public ErrorCodeEnum getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public int hashCode() {
    return Objects.hash(errorCode, message);
  }

  public PatchPaymentProfileErrorResponse message(String message) {
    this.message = message;
    return this;
  }

  public void setErrorCode(ErrorCodeEnum errorCode) {
    this.errorCode = errorCode;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return "class PatchPaymentProfileErrorResponse {\n" + 
      "    errorCode: " + toIndentedString(errorCode) + "\n" + 
      "    message: " + toIndentedString(message) + "\n" + 
      "}";
  }

  /**
   * The annotation makes Gson use the nested Adapter for this enum wherever it appears, so the
   * JSON carries the value string rather than whatever Gson would derive from the constant by
   * default.
   */
  @JsonAdapter(ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    INTERNAL_SERVER_ERROR("INTERNAL_SERVER_ERROR"),
    
    INVALID_PAYMENT_PROFILE_ID("INVALID_PAYMENT_PROFILE_ID"),
    
    INVALID_TOKEN("INVALID_TOKEN"),
    
    PHONE_NOT_ON_WHITELIST("PHONE_NOT_ON_WHITELIST"),
    
    INVALID_RECEIVING_ACCOUNT_ID("INVALID_RECEIVING_ACCOUNT_ID"),
    
    INVALID_RECEIVING_ACCOUNT_TYPE("INVALID_RECEIVING_ACCOUNT_TYPE"),
    
    INVALID_REQUEST("INVALID_REQUEST"),
    
    RISK_DATA_NOT_AVAILABLE("RISK_DATA_NOT_AVAILABLE"),
    
    USER_NOT_FOUND("USER_NOT_FOUND"),
    
    ORGID_NOT_FOUND("ORGID_NOT_FOUND"),
    
    UNREGISTER_TOKEN_FAILED("UNREGISTER_TOKEN_FAILED"),
    
    ADD_FAILED("ADD_FAILED"),
    
    FI_CALL_FAILED("FI_CALL_FAILED"),
    
    DELETE_PAYMENT_PROFILE_FAILED("DELETE_PAYMENT_PROFILE_FAILED");

    private String value;

    ErrorCodeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * A linear scan with an exact, case-sensitive match on the wire text; any text not listed,
     * including null, yields null rather than an exception.
     */
    public static ErrorCodeEnum fromValue(String text) {
      for (ErrorCodeEnum b : ErrorCodeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ErrorCodeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ErrorCodeEnum enumeration)
          throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ErrorCodeEnum read(final JsonReader jsonReader) throws IOException {
        // nextString consumes the next token; per Gson, a number token comes back as its text and
        // any other non-string token throws, so an unknown code string ends up as a null errorCode
        // instead of a failed parse.
        String value = jsonReader.nextString();
        return ErrorCodeEnum.fromValue(String.valueOf(value));
      }
    }
  }
}
