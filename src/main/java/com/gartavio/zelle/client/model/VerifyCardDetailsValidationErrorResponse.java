/*
 * Holds the error body returned when card-detail verification fails. Gson fills errorCode and
 * message from the JSON keys named in their annotations, and the nested enum's Adapter turns the
 * errorCode text into a constant. Values can be set through the chained builder-style methods or
 * through the plain setters. equals, hashCode and toString all cover the same two fields.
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
 * VerifyCardDetailsValidationErrorResponse
 */

public class VerifyCardDetailsValidationErrorResponse {
  /**
   * Stays null when the JSON has no errorCode key, and also when its text matches none of the
   * constants, because fromValue returns null for unknown text.
   */
  @SerializedName("errorCode")
  private ErrorCodeEnum errorCode = null;

  @SerializedName("message")
  private String message = null;

  /**
   * Indents every line after the first by four spaces so a multi-line nested value lines up inside
   * toString's braces; a null value prints as the word null.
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
    // Comparing exact classes instead of using instanceof means an instance of a subclass never
    // equals an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCardDetailsValidationErrorResponse verifyCardDetailsValidationErrorResponse = (VerifyCardDetailsValidationErrorResponse) o;
    return Objects.equals(this.errorCode, verifyCardDetailsValidationErrorResponse.errorCode)&&
        Objects.equals(this.message, verifyCardDetailsValidationErrorResponse.message);
  }

  /**
   * Returns this so calls chain, for example new
   * VerifyCardDetailsValidationErrorResponse().errorCode(ErrorCodeEnum.INVALID_PAN).message(text).
   */
  public VerifyCardDetailsValidationErrorResponse errorCode(ErrorCodeEnum errorCode) {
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

  @Override
  public int hashCode() {
    return Objects.hash(errorCode, message);
  }

  public VerifyCardDetailsValidationErrorResponse message(String message) {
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

    return "class VerifyCardDetailsValidationErrorResponse {\n" +
        "    errorCode: " + toIndentedString(errorCode) + "\n" +
        "    message: " + toIndentedString(message) + "\n" +
        "}";
  }
  /**
   * The annotation makes Gson use Adapter for every value of this type. Because JsonAdapter's
   * nullSafe defaults to true, Gson handles JSON null itself and Adapter never receives null.
   */
  @JsonAdapter(ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    INVALID_CVV("INVALID_CVV"),
    CARD_NOT_FOUND("CARD_NOT_FOUND"),
    MAX_ATTEMPTS_FAILURE("MAX_ATTEMPTS_FAILURE"),
    INVALID_PAN("INVALID_PAN"),
    INVALID_EXPIRY_MONTH("INVALID_EXPIRY_MONTH"),
    INVALID_EXPIRY_YEAR("INVALID_EXPIRY_YEAR"),
    INVALID_FIRST_NAME("INVALID_FIRST_NAME"),
    INVALID_LAST_NAME("INVALID_LAST_NAME"),
    INVALID_CITY("INVALID_CITY"),
    INVALID_STREET("INVALID_STREET"),
    INVALID_POSTAL_CODE("INVALID_POSTAL_CODE");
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
     * Scans the constants in declaration order and compares exact, case-sensitive text. For
     * example, "INVALID_CITY" gives INVALID_CITY, while "invalid_city" or any unlisted code gives
     * null rather than an exception.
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
      public void write(JsonWriter writer, ErrorCodeEnum enumeration) throws IOException {
        writer.value(enumeration.getValue());
      }

      @Override
      public ErrorCodeEnum read(JsonReader reader) throws IOException {
        // nextString also accepts a JSON number and returns its text, which matches no constant
        // and so yields null.
        return ErrorCodeEnum.fromValue(String.valueOf(reader.nextString()));
      }
    }
  }
}
