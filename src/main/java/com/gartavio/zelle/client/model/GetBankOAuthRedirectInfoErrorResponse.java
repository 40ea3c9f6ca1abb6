/*
 * Models the error body of an OAuth redirect-info request as Gson reads it: an enum error code
 * plus two free-text messages. The nested enum carries its own Gson adapter, so the code is
 * written as its exact string value. Text that matches no constant becomes a null code instead of
 * a parse failure. Fluent setters return the instance for chaining, and equals, hashCode and
 * toString all cover the same three fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class GetBankOAuthRedirectInfoErrorResponse {
  /**
   * Gets or Sets errorCode
   */
  @JsonAdapter(GetBankOAuthRedirectInfoErrorResponse.ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    /**
     * This is the only constant, so "INVALID_REQUEST" is the only text that maps to a non-null
     * code.
     */
    INVALID_REQUEST("INVALID_REQUEST");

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
     * Compares the text against each constant's string value in declaration order; a null or
     * unknown text matches nothing and yields null.
     */
    public static GetBankOAuthRedirectInfoErrorResponse.ErrorCodeEnum fromValue(String text) {
      GetBankOAuthRedirectInfoErrorResponse.ErrorCodeEnum[] allValues = values();
      int count = allValues.length;

      for(int i = 0; i < count; ++i) {
        GetBankOAuthRedirectInfoErrorResponse.ErrorCodeEnum b = allValues[i];
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }

      return null;
    }

    /**
     * The JsonAdapter annotation on the enum binds this adapter, so Gson uses it wherever this
     * enum type appears.
     */
    public static class Adapter extends TypeAdapter<GetBankOAuthRedirectInfoErrorResponse.ErrorCodeEnum> {
      @Override
      public void write(JsonWriter jsonWriter, GetBankOAuthRedirectInfoErrorResponse.ErrorCodeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public GetBankOAuthRedirectInfoErrorResponse.ErrorCodeEnum read(JsonReader jsonReader) throws IOException {
        // Reads the next token as a string and passes it to fromValue, so an unrecognised code
        // such as "OTHER" leaves the field null.
        return GetBankOAuthRedirectInfoErrorResponse.ErrorCodeEnum.fromValue(String.valueOf(jsonReader.nextString()));
      }
    }
  }

  @SerializedName("errorCode")
  private ErrorCodeEnum errorCode = null;
  @SerializedName("errorMessage")
  private String errorMessage = null;
  @SerializedName("message")
  private String message = null;


  /**
   * Indents every line after the first by four spaces so nested multi-line values line up inside
   * toString; a null value prints as the text "null".
   */
  private String toIndentedString(java.lang.Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(java.lang.Object that) {
    if (this == that) {
      return true;
    } else if (that != null && this.getClass() == that.getClass()) {
      GetBankOAuthRedirectInfoErrorResponse getBankOAuthRedirectInfoErrorResponse = (GetBankOAuthRedirectInfoErrorResponse) that;
      // Each field is compared with Objects.equals, so two nulls count as equal; the getClass
      // check keeps subclasses from matching.
      return Objects.equals(this.errorCode, getBankOAuthRedirectInfoErrorResponse.errorCode) && Objects.equals(this.errorMessage, getBankOAuthRedirectInfoErrorResponse.errorMessage) && Objects.equals(this.message, getBankOAuthRedirectInfoErrorResponse.message);
    } else {
      return false;
    }
  }

  public GetBankOAuthRedirectInfoErrorResponse errorCode(ErrorCodeEnum errorCode) {
    this.errorCode = errorCode;
    return this;
  }

  public GetBankOAuthRedirectInfoErrorResponse errorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * Gets errorCode
   * @return errorCode
   */
  public ErrorCodeEnum getErrorCode() {
    return this.errorCode;
  }

  /**
   * Gets errorMessage
   * @return errorMessage
   */
  public String getErrorMessage() {
    return this.errorMessage;
  }

  /**
   * Gets message
   * @return message
   */
  public String getMessage() {
    return this.message;
  }


  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, in the same order, so equal objects
    // always get equal hashes.
    return Objects.hash(new java.lang.Object[]{this.errorCode, this.errorMessage, this.message});
  }

  public GetBankOAuthRedirectInfoErrorResponse message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Sets errorCode
   * @param errorCode
   */
  public void setErrorCode(ErrorCodeEnum errorCode) {
    this.errorCode = errorCode;
  }


  /**
   * Sets errorMessage
   * @param errorMessage
   */
  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }


  /**
   * Sets message
   * @param message
   */
  public void setMessage(String message) {
    this.message = message;
  }


  @Override
  public String toString() {
    return "class GetBankOAuthRedirectInfoErrorResponse {\n    errorCode: " + this.toIndentedString(this.errorCode) + "\n" + "    errorMessage: " + this.toIndentedString(this.errorMessage) + "\n" + "    message: " + this.toIndentedString(this.message) + "\n" + "}";
  }
}
