/*
 * Holds the error body returned when CVV verification fails. Gson reads errorCode, message and
 * reasonCode from the keys in their annotations. Only errorCode goes through a conversion, the
 * nested enum's Adapter; the other two fields stay plain text. Instances are filled by Gson or by
 * the chained methods and setters. equals, hashCode and toString use all three fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

/**
 * VerifyCvvValidationErrorResponse
 */

public class VerifyCvvValidationErrorResponse {
  @SerializedName("errorCode")
  private ErrorCodeEnum errorCode = null;

  @SerializedName("message")
  private String message = null;

  /**
   * Kept as raw text, so any reasonCode in the JSON is stored unchanged, unlike errorCode, which
   * becomes null for unlisted codes.
   */
  @SerializedName("reasonCode")
  private String reasonCode = null;

  /**
   * Indents lines after the first by four spaces so nested multi-line values stay aligned in
   * toString; null prints as the word null.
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
    // Exact class comparison keeps subclass instances from ever being equal to this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCvvValidationErrorResponse verifyCvvValidationErrorResponse = (VerifyCvvValidationErrorResponse) o;
    return Objects.equals(this.errorCode, verifyCvvValidationErrorResponse.errorCode)&&
        Objects.equals(this.message, verifyCvvValidationErrorResponse.message)&&
        Objects.equals(this.reasonCode, verifyCvvValidationErrorResponse.reasonCode);
  }

  public VerifyCvvValidationErrorResponse errorCode(ErrorCodeEnum errorCode) {
    this.errorCode = errorCode;
    return this;
  }

   /**
   * Get errorCode
   * @return errorCode
  **/
  public ErrorCodeEnum getErrorCode() {
    return errorCode;
  }

   /**
   * Get message
   * @return message
  **/
  public String getMessage() {
    return message;
  }

   /**
   * Get reasonCode
   * @return reasonCode
  **/
  public String getReasonCode() {
    return reasonCode;
  }

  @Override
  public int hashCode() {
    // Hashes the three fields that equals compares, which keeps the equals and hashCode contract.
    return Objects.hash(errorCode, message, reasonCode);
  }

  public VerifyCvvValidationErrorResponse message(String message) {
    this.message = message;
    return this;
  }

  public VerifyCvvValidationErrorResponse reasonCode(String reasonCode) {
    this.reasonCode = reasonCode;
    return this;
  }

  public void setErrorCode(ErrorCodeEnum errorCode) {
    this.errorCode = errorCode;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setReasonCode(String reasonCode) {
    this.reasonCode = reasonCode;
  }

  @Override
  public String toString() {

    return "class VerifyCvvValidationErrorResponse {\n" +
        "    errorCode: " + toIndentedString(errorCode) + "\n" +
        "    message: " + toIndentedString(message) + "\n" +
        "    reasonCode: " + toIndentedString(reasonCode) + "\n" +
        "}";
  }
  /**
   * This enum is separate from the ErrorCodeEnum nested in
   * VerifyCardDetailsValidationErrorResponse. It has only four constants, one of them
   * CARD_TOKEN_NOT_FOUND, so the two enums are not interchangeable even where their names overlap.
   */
  @JsonAdapter(ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    INVALID_CVV("INVALID_CVV"),
    CARD_NOT_FOUND("CARD_NOT_FOUND"),
    MAX_ATTEMPTS_FAILURE("MAX_ATTEMPTS_FAILURE"),
    CARD_TOKEN_NOT_FOUND("CARD_TOKEN_NOT_FOUND");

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
     * Linear, case-sensitive match on the stored text. "MAX_ATTEMPTS_FAILURE" gives
     * MAX_ATTEMPTS_FAILURE, while "INVALID_PAN", which is valid only in the card-details enum,
     * gives null here.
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
      public void write(JsonWriter writer, final ErrorCodeEnum enumeration) throws IOException {
        writer.value(enumeration.getValue());
      }

      @Override
      public ErrorCodeEnum read(JsonReader reader) throws IOException {
        // A numeric JSON token is read as text and, matching no constant, becomes null.
        return ErrorCodeEnum.fromValue(String.valueOf(reader.nextString()));
      }
    }
  }
}
