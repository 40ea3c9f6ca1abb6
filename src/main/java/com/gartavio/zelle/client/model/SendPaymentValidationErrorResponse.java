/*
 * Models the error reply for a rejected payment send, made of an error code and a free-text
 * message. The code is a nested enum that its Adapter serializes as the string value. On reading,
 * fromValue maps an unknown code to null, so a code this enum lacks leaves errorCode null while
 * message still parses. Fields are set by Gson, setters or chaining methods, and equals, hashCode
 * and toString all cover both fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class SendPaymentValidationErrorResponse {
  /**
   * Error code indicating the reason for the request error.
   */
  @JsonAdapter(ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    
    INVALID_TOKEN("INVALID_TOKEN"),
    
    PHONE_NOT_ON_WHITELIST("PHONE_NOT_ON_WHITELIST"),
    
    INVALID_AMOUNT("INVALID_AMOUNT"),
    
    INVALID_MEMO("INVALID_MEMO"),
    
    INVALID_SENDING_ACCOUNT_ID("INVALID_SENDING_ACCOUNT_ID"),
    
    FIRST_NAME_OR_LAST_NAME_SHOULD_BE_PROVIDED("FIRST_NAME_OR_LAST_NAME_SHOULD_BE_PROVIDED"),
    
    INVALID_REQUEST("INVALID_REQUEST"),
    
    INVALID_SENDING_ACCOUNT_TYPE("INVALID_SENDING_ACCOUNT_TYPE");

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
     * Returns the constant whose value equals text, or null when none does; a null text also gives
     * null, since equals on a non-null value with a null argument is false.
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
      public void write(final JsonWriter jsonWriter, final ErrorCodeEnum enumeration) throws IOException {
        // Emits the value string, so INVALID_AMOUNT becomes "INVALID_AMOUNT". That is the same
        // text fromValue accepts, so a write followed by a read round-trips to the same constant.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ErrorCodeEnum read(final JsonReader jsonReader) throws IOException {
        // The token is read as a string; String.valueOf only turns the Object-typed local back
        // into a String.
        Object value = jsonReader.nextString();
        return ErrorCodeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("errorCode")
  private ErrorCodeEnum errorCode = null;

  @SerializedName("message")
  private String message = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SendPaymentValidationErrorResponse sendPaymentValidationErrorResponse = (SendPaymentValidationErrorResponse) o;
    // Two errors are equal only when both code and message match, and a null code on each side
    // counts as a match.
    return Objects.equals(this.errorCode, sendPaymentValidationErrorResponse.errorCode) &&
        Objects.equals(this.message, sendPaymentValidationErrorResponse.message);
  }

  public SendPaymentValidationErrorResponse errorCode(ErrorCodeEnum errorCode) {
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

  public SendPaymentValidationErrorResponse message(String message) {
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
    
    // Prints errorCode by its raw value, or as "null" when the code was unknown or absent.
    return "class SendPaymentValidationErrorResponse {\n" +
        "    errorCode: " + toIndentedString(errorCode) + "\n" +
        "    message: " + toIndentedString(message) + "\n" +
        "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
